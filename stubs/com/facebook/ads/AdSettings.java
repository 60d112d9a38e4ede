// Stand-in for Facebook Audience Network's AdSettings, as minelin.musicplayer calls it: records nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
