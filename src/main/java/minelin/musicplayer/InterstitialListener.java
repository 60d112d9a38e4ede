/*
 * Shows a Facebook interstitial as soon as it finishes loading; a load error is ignored, so
 * nothing is shown and no one is told.
 */
package minelin.musicplayer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * AdConfig.loadByNetwork's Facebook interstitial: shown as soon as it has loaded.
 */
class InterstitialListener implements InterstitialAdListener {
    private final InterstitialAd interstitialAd;

    InterstitialListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }
}
