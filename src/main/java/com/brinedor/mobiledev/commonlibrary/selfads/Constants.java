/*
 * Shared keys and message codes; 100 and 101 tag the Handler messages that AdsFlashView dispatches
 * on.
 */
package com.brinedor.mobiledev.commonlibrary.selfads;

public class Constants {

    public static final String UPDATE_VERSION = "update_version";

    public static final int WHAT_ADS_FROM_SERVER = 100;
    public static final int WHAT_ADS_GET = 101;

    public static final String ADS = "ads";
    public static final String FB_ADS = "fbads";

}
