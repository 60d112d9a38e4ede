/*
 * Gathers device identifiers and starts several one-shot Firebase reads whose listeners create or
 * update records for this install. track stores the app id and a value from DeviceUtil in static
 * fields. report then builds a key from the package name and the Android ID and attaches the
 * config, install, advertising and stats listeners. The listeners read this static state back
 * through package-private getters. InstallListener sets status and then calls notifyInstall, which
 * starts the daily counter read.
 */
package minelin.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.firebase.client.Firebase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Tracker {
    /**
     * Set from DeviceUtil.getCountryCode in track. It is used as a path segment under the
     * advertising and stats branches and is stored in new device records.
     */
    private static String advertisingId = "";
    private static String appId;
    /**
     * InstallListener sets this to 1 when no device node existed and to 0 otherwise.
     * InstallCounterListener adds it to the daily total.
     */
    private static int status;
    private static RequestListener listener;

    public static void track(Activity activity, int appId) {
        Tracker.appId = String.valueOf(appId);
        advertisingId = DeviceUtil.getCountryCode(activity);

        report(activity);
    }

    /**
     * Stores the listener before track runs, so ConfigListener sees it when its read completes.
     */
    public static void trackWithListener(Activity activity, int appId, RequestListener listener) {
        Tracker.listener = listener;

        track(activity, appId);
    }

    private static void report(Activity activity) {
        String androidId = getAndroidId(activity);
        String key = new StringBuilder().append(activity.getPackageName().replace("", "")).append("").append(androidId).toString();
        int versionCode = getVersionCode(activity, activity.getPackageName());
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        // Must run before the first Firebase reference is created.
        Firebase.setAndroidContext(activity);

        Firebase ref = new Firebase(Constants.BASE_URL);
        ref.child(StringTable.decodeString(StringTable.CONFIG_NODE)).child(activity.getPackageName().replace("", "")).addListenerForSingleValueEvent(new ConfigListener(activity));

        Firebase deviceRef = ref.child(Constants.ROOT).child(Constants.DEVICES).child(key);
        // deviceRef is both the read target and the node InstallListener writes. The root ref is
        // passed so the daily counter can sit under its DAILY child.
        deviceRef.addListenerForSingleValueEvent(new InstallListener(androidId, versionCode, timestamp, activity, deviceRef, ref, key));

        Firebase advertisingRef = ref.child(Constants.ROOT).child(Constants.ADVERTISING).child(advertisingId).child(key);
        advertisingRef.addListenerForSingleValueEvent(new DeviceRegistrationListener(androidId, activity, advertisingRef));

        Firebase statsRef = ref.child(Constants.ROOT).child(Constants.STATS).child(activity.getPackageName().replace("", "")).child(advertisingId).child(key);
        statsRef.addListenerForSingleValueEvent(new StatsInitListener(androidId, statsRef));
    }

    private static void checkInstall(Firebase ref, final Context context, final String key) {
        final String date = getDateKey();

        // The key joins getDateKey's result with the package name, so each distinct date key gets
        // its own counter node.
        Firebase logRef = ref.child(Constants.DAILY).child(new StringBuilder().append(String.valueOf(date)).append("").append(context.getPackageName().replace("", "")).toString());
        logRef.addListenerForSingleValueEvent(new InstallCounterListener(context, date, logRef, key));
    }

    public static int getVersionCode(Context context, String packageName) {
        // Falls back to 1 when the package lookup throws, for example for an unknown package name.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), strings[2]);
            // A null ID becomes the empty string, unless PackageMonitor.tampered is set, in which
            // case null is returned as is.
            if (PackageMonitor.tampered || androidId != null) {
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getDateKey() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(strings[0]);
        // Setting the zone explicitly keeps the key independent of the device's default time zone.
        format.setTimeZone(TimeZone.getTimeZone(strings[1]));

        return format.format(date);
    }

    static void notifyInstall(Firebase statsRef, Context context, String statsKey) {
        checkInstall(statsRef, context, statsKey);
    }

    static String getAdvertisingId() {
        return advertisingId;
    }

    static void setStatus(int status) {
        Tracker.status = status;
    }

    static int getStatus() {
        return status;
    }

    static RequestListener getListener() {
        return listener;
    }

    static String getAppId() {
        return appId;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        String packed = "";
        int length = packed.length();
        char chunkLength = '\n';
        int start = 0;
        int index = 0;
        // Each chunk is XORed position by position with a seven-value key cycle. The char right
        // after a chunk gives the next chunk's length.
        while (start < length) {
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 94;
                        break;
                    case 4:
                        key = 90;
                        break;
                    case 5:
                        key = 57;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[j] = (char) (key ^ chars[j]);
            }
            decoded[index++] = new String(chars).intern();
            start += chunkLength;
            if (start >= length) {
                break;
            }
            chunkLength = packed.charAt(start);
            start++;
        }
        strings = decoded;
    }
}
