/*
 * Listens to the all-songs pager and, on each page selection, slides the owning fragment's
 * indicator image from the previous tab's offset to the new tab's offset over 300 ms, turns the
 * other tabs white and gives the selected tab the theme color. It reads and writes the fragment's
 * package-visible fields directly, so currentPage is state shared with the fragment and must still
 * hold the previous page when onPageSelected starts.
 */
package com.teltario.musicplayer.fragment;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.asusmusic.zenfone.player.minelin.R;

public class AllSongsFragment$MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{

    /**
     * Owning fragment; its tab views, x offsets, resources, indicator and currentPage are read and
     * updated here.
     */
    final AllSongsFragment fragment;

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Moves the indicator from the previous tab to the selected one and recolors the tabs
        Animation animation = null;
        switch (position)
        {
            case 0:
                if (fragment.currentPage != 0)
                {
                    // The start offset comes from the page being left: secondTabX when leaving
                    // page 1, otherwise thirdTabX; both y values are 0 so the slide is horizontal
                    // only.
                    animation = new TranslateAnimation(fragment.currentPage == 1 ? fragment.secondTabX : fragment.thirdTabX, fragment.firstTabX, 0.0F, 0.0F);
                    fragment.tab2.setTextColor(fragment.resources.getColor(R.color.white));
                    fragment.tab3.setTextColor(fragment.resources.getColor(R.color.white));
                }
                fragment.setTabTextColor(fragment.tab1);
                break;

            case 1:
                // Page 1 can be reached from either side, so each direction gets its own start
                // offset.
                if (fragment.currentPage == 0)
                {
                    animation = new TranslateAnimation(fragment.firstTabX, fragment.secondTabX, 0.0F, 0.0F);
                    fragment.tab1.setTextColor(fragment.resources.getColor(R.color.white));
                    fragment.tab3.setTextColor(fragment.resources.getColor(R.color.white));
                } else
                if (fragment.currentPage == 2)
                {
                    animation = new TranslateAnimation(fragment.thirdTabX, fragment.secondTabX, 0.0F, 0.0F);
                    fragment.tab1.setTextColor(fragment.resources.getColor(R.color.white));
                    fragment.tab3.setTextColor(fragment.resources.getColor(R.color.white));
                }
                fragment.setTabTextColor(fragment.tab2);
                break;
            case 2:
                if (fragment.currentPage != 2)
                {
                    // Leaving page 1 starts at secondTabX, leaving page 0 starts at firstTabX.
                    animation = new TranslateAnimation(fragment.currentPage == 1 ? fragment.secondTabX : fragment.firstTabX, fragment.thirdTabX, 0.0F, 0.0F);
                    fragment.tab1.setTextColor(fragment.resources.getColor(R.color.white));
                    fragment.tab2.setTextColor(fragment.resources.getColor(R.color.white));
                }
                fragment.setTabTextColor(fragment.tab3);
                break;
            default:
                break;
        }

        // Stored only after the start offset is chosen, because every branch above reads the old
        // value.
        fragment.currentPage = position;
        // fillAfter keeps the indicator at its end offset once the animation finishes instead of
        // letting it return to its layout position.
        animation.setFillAfter(true);
        animation.setDuration(300L);
        fragment.indicator.startAnimation(animation);
    }


    public AllSongsFragment$MyOnPageChangeListener(AllSongsFragment fragment)
    {
        this.fragment = fragment;

    }
}
