package minelin.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.ads.AdSettings;
import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class AdConfig {

    private static final String[] strings;
    static ArrayList<AdHolder> adHolders;
    static boolean testMode;
    static boolean forceTestNext;
    private static AdsListener listener;

    // Decodes the XOR-obfuscated string table; each part is a chain of chunks,
    // every chunk after the first being prefixed by its length character.
    static {
        String[] decoded = new String[12];
        int count = 0;
        String[] parts = {"", ""};
        char[] firstLengths = {'\u0018', '\u000f'};
        for (int part = 0; part < parts.length; part++) {
            String s1 = parts[part];
            int i = s1.length();
            char c = firstLengths[part];
            int k = 0;
            while (k < i) {
                char[] ac = s1.substring(k, k + c).toCharArray();
                for (int k1 = 0; k1 < ac.length; k1++) {
                    char c1 = ac[k1];
                    int l1;
                    switch (k1 % 7) {
                        case 0:
                            l1 = 118;
                            break;

                        case 1:
                            l1 = 102;
                            break;

                        case 2:
                            l1 = 40;
                            break;

                        case 3:
                            l1 = 15;
                            break;

                        case 4:
                            l1 = 73;
                            break;

                        case 5:
                            l1 = 107;
                            break;

                        default:
                            l1 = 101;
                            break;
                    }
                    ac[k1] = (char) (l1 ^ c1);
                }
                decoded[count++] = new String(ac).intern();
                int next = k + c;
                if (next >= i) {
                    break;
                }
                c = s1.charAt(next);
                k = next + 1;
            }
        }

        strings = decoded;
        adHolders = new ArrayList<>();
        testMode = false;
        forceTestNext = false;
    }

    static AdsListener getAdListener() {
        return listener;
    }

    public static void fetchConfig(Context context, RequestListener requestListener) {
        System.out.println(strings[7]);
        Firebase.setAndroidContext(context);
        if (!isNetworkConnected(context)) {
            if (requestListener != null) {
                requestListener.onError(strings[0]);
            }
        } else {
            (new Firebase(Constants.BASE_URL)).child(StringTable.decodeString(StringTable.CONFIG_NODE)).child(context.getPackageName().replace("", "")).addListenerForSingleValueEvent(new RemoteConfigListener(requestListener, context));
        }
    }

    public static void registerTestDevice(String id) {
        AdSettings.addTestDevice(id);
    }

    public static void loadByNetwork(String network, String unitId, Context context) {
        if (TextUtils.isEmpty(network)) {
            return;
        }
        if (network.equalsIgnoreCase(StringTable.decodeString(StringTable.stringIndex38))) {
            if (!TextUtils.isEmpty(unitId)) {
                InterstitialAd interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(unitId);
                AdRequest adRequest = (new com.google.android.gms.ads.AdRequest.Builder()).build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdMobListener(interstitialAd));
            }
        } else if (network.equalsIgnoreCase(StringTable.decodeString(StringTable.stringIndex39))) {
            if (!TextUtils.isEmpty(unitId)) {
                StartAppSDK.init(context, unitId, true);
                StartAppAd startAppAd = new StartAppAd(context);
                startAppAd.loadAd(new StartAppListener(startAppAd));
            }
        } else if (network.equalsIgnoreCase(StringTable.decodeString(StringTable.stringIndex40)) && !TextUtils.isEmpty(unitId)) {
            com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(context, unitId);
            facebookAd.setAdListener(new InterstitialListener(facebookAd));
            facebookAd.loadAd();
        }
    }

    private static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(strings[1])).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // True on the minCount-th call for the label and every interval calls after it.
    private static boolean shouldShowAd(String adLabel, int minCount, int interval, Context context) {
        boolean result = false;
        if (minCount != 0 && interval != 0) {
            SharedPreferences sp = context.getSharedPreferences(strings[3], Context.MODE_PRIVATE);
            int currentCount = sp.getInt(new StringBuilder(String.valueOf(StringTable.decodeString(StringTable.stringIndex33))).append(adLabel).toString(), 0);
            if (currentCount >= minCount) {
                result = currentCount == minCount || (currentCount - minCount) % interval == 0;
            }
        }
        return result;
    }

    public static void loadAds(String tag, Activity activity) {
        JSONObject ads = null;
        SharedPreferences pref = activity.getSharedPreferences(strings[3], Context.MODE_PRIVATE);

        try {
            String adsConfig = pref.getString(strings[2], "");
            if (TextUtils.isEmpty(adsConfig)) {
                fetchConfig(activity, new AdRequestListener(tag, activity));
                return;
            }

            String rawJson = new String(Base64.decode(adsConfig.getBytes(), Base64.CRLF));
            if (JsonUtils.isJsonObject(rawJson)) {
                JSONObject config = new JSONObject(rawJson);
                if (config.has(StringTable.decodeString(StringTable.stringIndex32))) {
                    ads = (JSONObject) config.get(StringTable.decodeString(StringTable.stringIndex32));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ads = null;
            if (listener != null) {
                listener.onError(tag, strings[8]);
            }
        }

        int minCount = 0;
        int interval = 0;
        JSONObject targetNetwork = null;
        boolean found = false;

        if (ads != null) {
            try {
                Iterator iterator = ads.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (ads.get(key) instanceof JSONObject) {
                        JSONObject network = (JSONObject) ads.get(key);
                        if (key.equalsIgnoreCase(strings[5])) {
                            testMode = true;
                        }
                        if (key.equalsIgnoreCase(tag)) {
                            minCount = JsonUtils.getInt(network, StringTable.decodeString(StringTable.stringIndex30), 1);
                            interval = JsonUtils.getInt(network, StringTable.decodeString(StringTable.stringIndex31), 1);
                            targetNetwork = network;
                            network.put(StringTable.decodeString(StringTable.stringIndex29), key);
                            found = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(tag, strings[4]);
                }
            }

            DelegatingAdsListener delegatingAdsListener = new DelegatingAdsListener(activity);
            if (!found && listener != null) {
                listener.onError(tag, new StringBuilder(strings[10]).append(tag).append(strings[6]).toString());
            }

            int currentCount = pref.getInt(new StringBuilder(String.valueOf(StringTable.decodeString(StringTable.stringIndex33))).append(tag).toString(), 0) + 1;
            pref.edit().putInt(new StringBuilder(String.valueOf(StringTable.decodeString(StringTable.stringIndex33))).append(tag).toString(), currentCount).commit();

            if (shouldShowAd(tag, minCount, interval, activity)) {
                for (int i = 0; i < adHolders.size(); i++) {
                    AdHolder adHolder = adHolders.get(i);
                    if (adHolder.getLabel().equalsIgnoreCase(tag)) {
                        adHolder.getAd().setConfig(targetNetwork, activity);
                        adHolder.getAd().setListener(delegatingAdsListener);
                        adHolder.getAd().loadAds(activity);
                        return;
                    }
                }

                AdManager ad = new AdManager(targetNetwork, activity, delegatingAdsListener);
                ad.setLabel(tag);
                ad.loadAds(activity);
                adHolders.add(new AdHolder(ad, tag));
                return;
            }

            if (listener != null) {
                listener.onError(tag, (new StringBuilder(strings[9])).append(tag).toString());
            }
        }
    }

    public static void loadAndShowAds(String tag, Activity activity) {
        boolean found = false;
        JSONObject ads = null;
        SharedPreferences pref = activity.getSharedPreferences(strings[3], Context.MODE_PRIVATE);

        try {
            String adsConfig = pref.getString(strings[2], "");
            if (TextUtils.isEmpty(adsConfig)) {
                fetchConfig(activity, new AdShowRequestListener(tag, activity));
                return;
            }

            String rawJson = new String(Base64.decode(adsConfig.getBytes(), Base64.CRLF));
            if (JsonUtils.isJsonObject(rawJson)) {
                JSONObject config = new JSONObject(rawJson);
                if (config.has(StringTable.decodeString(StringTable.stringIndex32))) {
                    ads = (JSONObject) config.get(StringTable.decodeString(StringTable.stringIndex32));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ads = null;
            if (listener != null) {
                listener.onError(tag, strings[8]);
            }
        }

        int minCount = 0;
        int interval = 0;
        JSONObject targetNetwork = null;

        if (ads != null) {
            try {
                Iterator iterator = ads.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (ads.get(key) instanceof JSONObject) {
                        JSONObject network = (JSONObject) ads.get(key);
                        if (key.equalsIgnoreCase(tag)) {
                            minCount = JsonUtils.getInt(network, StringTable.decodeString(StringTable.stringIndex30), 1);
                            interval = JsonUtils.getInt(network, StringTable.decodeString(StringTable.stringIndex31), 1);
                            targetNetwork = network;
                            network.put(StringTable.decodeString(StringTable.stringIndex29), key);
                            found = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(tag, strings[4]);
                }
            }

            DelegatingAdsListener showListener = new DelegatingAdsListener(activity);
            if (!found && listener != null) {
                listener.onError(tag, new StringBuilder(strings[10]).append(tag).append(strings[6]).toString());
            }

            int currentCount = pref.getInt(new StringBuilder(String.valueOf(StringTable.decodeString(StringTable.stringIndex33))).append(tag).toString(), 0) + 1;
            pref.edit().putInt(new StringBuilder(String.valueOf(StringTable.decodeString(StringTable.stringIndex33))).append(tag).toString(), currentCount).commit();

            if (shouldShowAd(tag, minCount, interval, activity)) {
                AdManager ad = new AdManager(targetNetwork, activity, showListener);
                ad.setLabel(tag);
                ad.showAds(activity, ad.getPrimary(), ad.getSecondary());
            } else {
                if (listener != null) {
                    listener.onError(tag, new StringBuilder(strings[11]).append(tag).toString());
                }
            }
        }
    }


    public static void onBackPress(Activity activity) {
        String adsConfig = activity.getSharedPreferences(strings[3], Context.MODE_PRIVATE).getString(strings[2], "");
        String rawJson = new String(Base64.decode(adsConfig.getBytes(), Base64.CRLF));

        try {
            if (JsonUtils.isJsonObject(rawJson)) {
                JSONObject config = new JSONObject(rawJson);
                JSONObject ads = config.getJSONObject(StringTable.decodeString(StringTable.AD_CONFIG));
                String appId = JsonUtils.getString(ads, StringTable.decodeString(StringTable.AD_APP_ID), "");
                if (!TextUtils.isEmpty(appId)) {
                    StartAppSDK.init(activity, appId);
                    StartAppAd.onBackPressed(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAdListener(AdsListener adsListener) {
        listener = adsListener;
    }

    public static void showAds(String tag, Activity activity) {
        if (forceTestNext) {
            tag = strings[5];
            forceTestNext = false;
        }

        SharedPreferences pref = activity.getSharedPreferences(strings[3], Context.MODE_PRIVATE);
        JSONObject ads = null;

        try {
            String adsConfig = pref.getString(strings[2], "");
            String rawJson = new String(Base64.decode(adsConfig.getBytes(), Base64.CRLF));
            if (JsonUtils.isJsonObject(rawJson)) {
                JSONObject config = new JSONObject(rawJson);
                if (config.has(StringTable.decodeString(StringTable.stringIndex32))) {
                    ads = (JSONObject) config.get(StringTable.decodeString(StringTable.stringIndex32));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ads = null;
            if (listener != null) {
                listener.onError(tag, strings[8]);
            }
        }

        int minCount = 0;
        int interval = 0;

        try {
            Iterator iterator = ads.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (ads.get(key) instanceof JSONObject) {
                    JSONObject network = (JSONObject) ads.get(key);
                    if (key.equalsIgnoreCase(tag)) {
                        minCount = JsonUtils.getInt(network, StringTable.decodeString(StringTable.stringIndex30), 1);
                        interval = JsonUtils.getInt(network, StringTable.decodeString(StringTable.stringIndex31), 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(tag, strings[4]);
            }
        }

        if (!shouldShowAd(tag, minCount, interval, activity)) {
            return;
        }

        for (int i = 0; i < adHolders.size(); i++) {
            AdHolder adHolder = adHolders.get(i);
            if (adHolder.getLabel().equalsIgnoreCase(tag)) {
                AdManager ad = adHolder.getAd();
                ad.showAds(activity, ad.getPrimary(), ad.getSecondary());
            }
        }

    }

    public static void showTest(Activity activity, String msg) {
        activity.runOnUiThread(new ToastRunnable(activity, msg));
    }
}
