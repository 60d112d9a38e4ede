package minelin.musicplayer;

import android.content.Context;

final class DeviceUtil {
    /**
     * The country of the device's locale, e.g. "US".
     */
    static String getCountryCode(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
