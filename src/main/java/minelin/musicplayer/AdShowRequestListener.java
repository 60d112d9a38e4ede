package minelin.musicplayer;

import android.app.Activity;

/**
 * AdConfig.loadAndShowAds waiting for the configuration: loads and shows the tag's ad once it is there,
 * else tells AdConfig's AdsListener the error.
 */
class AdShowRequestListener implements RequestListener {
    private final String tag;
    private final Activity activity;

    AdShowRequestListener(String tag, Activity activity) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AdConfig.loadAndShowAds(tag, activity);
    }

    @Override
    public void onError(String message) {
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onError(tag, message);
        }
    }
}
