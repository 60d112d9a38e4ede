package minelin.musicplayer;

import android.app.Activity;

/**
 * Passes an AdManager's events on to the AdsListener set with AdConfig.setAdListener; in test mode the
 * load and error events are also shown as a toast.
 */
class DelegatingAdsListener implements AdsListener {
    private final Activity activity;

    DelegatingAdsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(String tag) {
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onDismissed(tag);
        }
    }

    @Override
    public void onError(String tag, String message) {
        if (AdConfig.testMode) {
            AdConfig.showTest(activity, message);
        }
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onError(tag, message);
        }
    }

    @Override
    public void onLoaded(String tag) {
        if (AdConfig.testMode) {
            AdConfig.showTest(activity, tag);
        }
        if (AdConfig.getAdListener() != null) {
            AdConfig.getAdListener().onLoaded(tag);
        }
    }
}
