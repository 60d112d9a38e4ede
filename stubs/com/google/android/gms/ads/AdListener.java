// Stand-in for Google Mobile Ads' AdListener (see InterstitialAd.java).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
