/*
 * Constants holding R.id values for the self-ads views; the names differ from the ids they hold.
 */
package com.brinedor.mobiledev.commonlibrary.library;

import com.asusmusic.zenfone.player.minelin.R;

/**
 * Views of the LayoutIds layouts, in the app's resources.
 */
public final class ViewIds {
    /**
     * The name is viewPager, but the id it holds is ad_container.
     */
    public static final int viewPager = R.id.ad_container;
    public static final int ad_title = R.id.self_ad_title;
    public static final int ad_cover = R.id.self_ad_cover;
    public static final int ad_desc = R.id.self_ad_desc;
    public static final int ad_act_button = R.id.self_ad_act_button;
}
