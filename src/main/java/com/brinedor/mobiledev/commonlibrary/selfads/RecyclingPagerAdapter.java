package com.brinedor.mobiledev.commonlibrary.selfads;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter whose pages are the views getView makes, as in a list adapter: the view of a page that
 * is removed is kept by its view type and handed back to getView as convertView for a later page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<List<View>> scrapViews = new SparseArray<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<View> scrap = scrapViews.get(getItemViewType(position));
        View convertView = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int type = getItemViewType(position);
        if (scrapViews.get(type) == null) {
            scrapViews.put(type, new ArrayList<View>());
        }
        scrapViews.get(type).add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
