/*
 * Shows a StartApp ad once it has been received; a failure to receive one is dropped without
 * telling anyone.
 */
package minelin.musicplayer;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * AdConfig.loadByNetwork's StartApp ad: shown as soon as it has loaded.
 */
class StartAppListener implements AdEventListener {
    private final StartAppAd startAppAd;

    StartAppListener(StartAppAd startAppAd) {
        this.startAppAd = startAppAd;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        startAppAd.showAd();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
    }
}
