/*
 * Hosts a three-tab pager of all songs, singers and albums, with an indicator image that slides
 * under the selected tab. onCreateView runs initIndicator first because it computes the tab x
 * offsets from the screen width, and initTabs before initViewPager because initViewPager colors
 * the tab views and animates the indicator to those offsets. The "type" argument chooses the
 * starting page: 101 singers, 201 albums, anything else songs. The page change listener and the
 * tab click listeners get this fragment and work through its package-visible fields. applyTheme
 * recolors the indicator and the current tab from the saved skin theme.
 */
package com.teltario.musicplayer.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.musicplayer.activity.BaseFragment;
import com.teltario.musicplayer.adapter.AllSongsViewPageAdapter;
import com.teltario.musicplayer.util.SkinPreferences;
import com.asusmusic.zenfone.player.minelin.R;

import java.util.ArrayList;

/**
 * 全部音乐
 */
public class AllSongsFragment extends BaseFragment {
    private View rootView;
    private Context context;
    ViewPager viewPager;
    TextView tab1, tab2, tab3;
    ImageView indicator;
    /**
     * Horizontal translation offsets in pixels that center the indicator under each tab; all three
     * are set by initIndicator.
     */
    int firstTabX = 0, secondTabX, thirdTabX;                                     //图片相对于屏幕左边的位置
    /**
     * Selected page, 0 to 2; written by the page change listener and read by applyTheme to find
     * the tab to recolor.
     */
    int currentPage = 0;
    Resources resources;
    private int indicatorWidth;
    private int type;
    Fragment audioListFragment;
    Fragment singerFragment;
    Fragment albumFragment;
    private ArrayList<Fragment> fragments;
    /**
     * Used by setTabTextColor until applyTheme replaces it with the saved theme.
     */
    private String theme = "themeDefault";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_all_songs, null);
        context = getActivity();
        // Requires an arguments Bundle; a missing "type" key reads as 0, which opens the songs
        // page.
        type = getArguments().getInt("type");
        resources = getResources();
        // Must come before initViewPager, which animates the indicator to the offsets computed
        // here.
        initIndicator(rootView);
        initTabs(rootView);
        initViewPager(rootView);
        return rootView;
    }


    private void initTabs(View view) {
        tab1 = (TextView) view.findViewById(R.id.tv_tab_1);
        tab2 = (TextView) view.findViewById(R.id.tv_tab_2);
        tab3 = (TextView) view.findViewById(R.id.tv_tab_3);

        tab1.setOnClickListener(new TabClickListener(this, 0));
        tab2.setOnClickListener(new TabClickListener(this, 1));
        tab3.setOnClickListener(new TabClickListener(this,2));

    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        fragments = new ArrayList<Fragment>();
        Bundle songsArgs = new Bundle();
        // Each child gets a type code: 1 makes AudioListFragment list every song, and 101 and 201
        // are the same codes this fragment's own type argument uses for singers and albums.
        songsArgs.putInt("type", 1);
        Bundle singerArgs = new Bundle();
        singerArgs.putInt("type", 101);
        Bundle albumArgs = new Bundle();
        albumArgs.putInt("type", 201);
        audioListFragment = new AudioListFragment();
        audioListFragment.setArguments(songsArgs);
        singerFragment = new SingerOrAlbumFragment();
        singerFragment.setArguments(singerArgs);
        albumFragment = new SingerOrAlbumFragment();
        albumFragment.setArguments(albumArgs);
        fragments.add(audioListFragment);
        fragments.add(singerFragment);
        fragments.add(albumFragment);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new AllSongsViewPageAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new AllSongsFragment$MyOnPageChangeListener(this));
        TranslateAnimation animation = null;
        if (type == 101) {
            viewPager.setCurrentItem(1);
            // For singers the start and end offsets are equal, so the indicator is placed at once
            // under the second tab; the other two branches slide from the second tab to their own.
            animation = new TranslateAnimation(secondTabX, secondTabX, 0, 0);
            tab1.setTextColor(resources.getColor(R.color.white));
            setTabTextColor(tab2);
            tab3.setTextColor(resources.getColor(R.color.white));
        } else if (type == 201) {
            viewPager.setCurrentItem(2);
            animation = new TranslateAnimation(secondTabX, thirdTabX, 0, 0);
            tab1.setTextColor(resources.getColor(R.color.white));
            tab2.setTextColor(resources.getColor(R.color.white));
            setTabTextColor(tab3);
        } else {
            viewPager.setCurrentItem(0);
            animation = new TranslateAnimation(secondTabX, firstTabX, 0, 0);
            setTabTextColor(tab1);
            tab2.setTextColor(resources.getColor(R.color.white));
            tab3.setTextColor(resources.getColor(R.color.white));
        }
        // The 300 ms duration and fillAfter match the page change listener, so the indicator stays
        // at its end offset.
        animation.setFillAfter(true);
        animation.setDuration(300);
        indicator.startAnimation(animation);
    }



    private void initIndicator(View view) {
        indicator = (ImageView) view.findViewById(R.id.iv_bottom_line);
        // Reads the width declared in the layout params, so the indicator needs a fixed width;
        // MATCH_PARENT and WRAP_CONTENT are negative constants and would skew the offsets.
        indicatorWidth = indicator.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;               //获取分辨率宽度
        // Each tab spans a third of the screen; with a width of 1080 and an indicator width of
        // 120, 1080/3 = 360, so firstTabX = (360-120)/2 = 120, secondTabX = 480 and thirdTabX =
        // 840 (integer division).
        firstTabX = (screenWidth / 3 - indicatorWidth) / 2;
        secondTabX = firstTabX + (screenWidth / 3);
        thirdTabX = secondTabX + (screenWidth / 3);
    }


    @Override
    protected void applyTheme() {
        // The theme is stored in the field so that later setTabTextColor calls use the same color;
        // an empty theme skips all recoloring.
        theme = SkinPreferences.getInstance(context).getCurThemeType();
        if (!TextUtils.isEmpty(theme)) {
            if (theme.equals("themeDefault"))
                indicator.setImageResource(R.color.colorPrimaryDark);
            else if (theme.equals("themeBlue"))
                indicator.setImageResource(R.color.main_blue);
            else if (theme.equals("themeGreen"))
                indicator.setImageResource(R.color.main_green);
            else if (theme.equals("themeOrange"))
                indicator.setImageResource(R.color.main_orange);
            else if (theme.equals("themeRed"))
                indicator.setImageResource(R.color.main_red);
            else if (theme.equals("themeDarkblue"))
                indicator.setImageResource(R.color.main_darkblue);
            // Only the selected tab takes the theme color; the other tabs keep the white set when
            // the page was selected.
            if(currentPage==0)
                setTabTextColor(tab1);
            if(currentPage==1)
                setTabTextColor(tab2);
            if(currentPage==2)
                setTabTextColor(tab3);

        }

    }

    /**
     * 全部音乐标题栏颜色设置
     */
    public void setTabTextColor(TextView tab) {
        // An empty or unrecognised theme leaves the tab's current color unchanged.
        if (!TextUtils.isEmpty(theme)) {
            if (theme.equals("themeDefault"))
                tab.setTextColor(resources.getColor(R.color.colorPrimaryDark));
            else if (theme.equals("themeBlue"))
                tab.setTextColor(resources.getColor(R.color.main_blue));
            else if (theme.equals("themeGreen"))
                tab.setTextColor(resources.getColor(R.color.main_green));
            else if (theme.equals("themeOrange"))
                tab.setTextColor(resources.getColor(R.color.main_orange));
            else if (theme.equals("themeRed"))
                tab.setTextColor(resources.getColor(R.color.main_red));
            else if (theme.equals("themeDarkblue"))
                tab.setTextColor(resources.getColor(R.color.main_darkblue));
        }
    }

}
