package minelin.musicplayer;

import android.app.Activity;

/**
 * AdConfig.loadAds waiting for the configuration: loads the tag's ads once it is there, else tells
 * AdConfig's AdsListener the error.
 */
class AdRequestListener implements RequestListener {
    private final String tag;
    private final Activity activity;

    AdRequestListener(String tag, Activity activity) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AdConfig.loadAds(tag, activity);
    }

    @Override
    public void onError(String message) {
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onError(tag, message);
        }
    }
}
