/*
 * Supplies a pager with fragments from a list given at construction; the page count and the page
 * at each index come straight from that list.
 */
package com.teltario.musicplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AllSongsViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Only the reference is stored, so pages follow later changes to the caller's list, and an
     * index outside it throws.
     */
    private ArrayList<Fragment> fragments;

    public AllSongsViewPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
