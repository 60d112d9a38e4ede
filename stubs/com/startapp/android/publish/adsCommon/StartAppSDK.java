// Stand-in for the StartApp SDK's StartAppSDK, as minelin.musicplayer calls it: initialises nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId) {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
