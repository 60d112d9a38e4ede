package com.brinedor.mobiledev.commonlibrary.library;

import com.asusmusic.zenfone.player.minelin.R;

/**
 * Layouts the self-ads views inflate, in the app's resources.
 */
public final class LayoutIds {
    public static final int layout_flash_view = R.layout.ads_layout;
    public static final int item_ad_view = R.layout.item_self_ad;
}
