package minelin.musicplayer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdConfig.loadByNetwork's AdMob interstitial: shown as soon as it has loaded.
 */
class AdMobListener extends AdListener {
    private final InterstitialAd interstitialAd;

    AdMobListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded() {
        interstitialAd.show();
    }
}
