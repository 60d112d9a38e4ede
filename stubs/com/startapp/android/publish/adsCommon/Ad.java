// Stand-in for the StartApp SDK's Ad (see StartAppAd.java).
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
    public String getErrorMessage() {
        return "no ad (stand-in)";
    }
}
