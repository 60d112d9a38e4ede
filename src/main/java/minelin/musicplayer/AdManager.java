/*
 * Loads and shows one interstitial for a config that names a primary and a secondary ad network
 * and holds each network's unit id under that network's name. loadAds picks the network and builds
 * that network's ad object with an Events listener, which reports load results to the AdsListener
 * under the current label, null if setLabel was never called. showAds then shows whichever stored
 * ad object is ready, or passes a network and unit id to AdConfig.loadByNetwork.
 */
package minelin.musicplayer;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import org.json.JSONObject;

/**
 * The interstitial of one ad tag. Its config names a primary and a secondary network and, under each
 * network's name, its unit id. loadAds loads the primary's ad (the secondary's when the primary has no
 * unit id) and reports to the listener; showAds shows a loaded ad, or else loads one and shows it as soon
 * as it arrives (AdConfig.loadByNetwork).
 */
class AdManager {
    private JSONObject config;
    private AdsListener listener;
    private String label;
    private InterstitialAd admobAd;
    private StartAppAd startAppAd;
    private com.facebook.ads.InterstitialAd facebookAd;

    AdManager(JSONObject config, Activity activity, AdsListener listener) {
        setConfig(config, activity);
        setListener(listener);
    }

    void setConfig(JSONObject config, Activity activity) {
        this.config = config;
    }

    void setListener(AdsListener listener) {
        this.listener = listener;
    }

    void setLabel(String label) {
        this.label = label;
    }

    String getPrimary() {
        // This key and the secondary's both come from the string table; a missing key gives the
        // empty string.
        return JsonUtils.getString(config, StringTable.decodeString(StringTable.stringIndex36), "");
    }

    String getSecondary() {
        return JsonUtils.getString(config, StringTable.decodeString(StringTable.stringIndex37), "");
    }

    private String getUnitId(String network) {
        // A network with no entry in the config gives the empty string, which loadAds and showAds
        // treat as having no unit id.
        return JsonUtils.getString(config, network, "");
    }

    void loadAds(Activity activity) {
        // Falls back to the secondary only when the primary has no unit id; when neither has one,
        // unitId is empty and nothing loads.
        String network = TextUtils.isEmpty(getUnitId(getPrimary())) ? getSecondary() : getPrimary();
        String unitId = getUnitId(network);
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // One Events object serves all three branches because it implements each SDK's listener.
        Events events = new Events();
        if (network.equalsIgnoreCase(StringTable.decodeString(StringTable.stringIndex38))) {
            admobAd = new InterstitialAd(activity);
            admobAd.setAdUnitId(unitId);
            admobAd.setAdListener(events);
            admobAd.loadAd(new AdRequest.Builder().build());
        } else if (network.equalsIgnoreCase(StringTable.decodeString(StringTable.stringIndex39))) {
            // In this branch the unit id goes to StartAppSDK.init, and loadAd itself takes no unit
            // id.
            StartAppSDK.init(activity, unitId, true);
            startAppAd = new StartAppAd(activity);
            startAppAd.loadAd(events);
        } else if (network.equalsIgnoreCase(StringTable.decodeString(StringTable.stringIndex40))) {
            facebookAd = new com.facebook.ads.InterstitialAd(activity, unitId);
            facebookAd.setAdListener(events);
            facebookAd.loadAd();
        }
    }

    void showAds(Activity activity, String primary, String secondary) {
        // Checked in this order, so when more than one network's ad is loaded, the earlier branch
        // wins; ad objects from earlier loadAds calls stay in their fields.
        if (admobAd != null && admobAd.isLoaded()) {
            admobAd.show();
        } else if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd();
        } else if (facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
        } else if (!TextUtils.isEmpty(getUnitId(primary))) {
            AdConfig.loadByNetwork(primary, getUnitId(primary), activity);
        } else {
            AdConfig.loadByNetwork(secondary, getUnitId(secondary), activity);
        }
    }

    /** Load results of whichever network's ad is loading, passed to the listener under the label. */
    private class Events extends AdListener implements AdEventListener, com.facebook.ads.InterstitialAdListener {
        @Override
        public void onAdLoaded() {
            loaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            failed(String.valueOf(errorCode));
        }

        @Override
        public void onReceiveAd(Ad ad) {
            loaded();
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            failed(ad.getErrorMessage());
        }

        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            loaded();
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, AdError error) {
            failed(error.getErrorMessage());
        }

        private void loaded() {
            if (listener != null) {
                listener.onLoaded(label);
            }
        }

        private void failed(String message) {
            if (listener != null) {
                listener.onError(label, message);
            }
        }
    }
}
