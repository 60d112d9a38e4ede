/*
 * Saves and reads the current skin and theme names in a private preferences file, through one
 * lazily created instance. The preferences handle is a static field set by the constructor. The
 * theme dialogs call getInstance and then a getter.
 */
package com.teltario.musicplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreferences {

    private static SkinPreferences instance;
    private static final String SKIN_CONFIG = "SkinConfig";

    private static final String CUR_SKIN_KEY = "curSkinTypeKey";
    private static final String CUR_THEME_KEY = "curThemeTypeKey";

    private static SharedPreferences preferences;

    private SkinPreferences(Context context) {
        preferences = context.getSharedPreferences(SKIN_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context opens the file; later calls ignore their argument and return
     * the same instance.
     */
    public static synchronized SkinPreferences getInstance(Context context) {
        if (null == instance) {
            instance = new SkinPreferences(context);
        }
        return instance;
    }

    public void setCurSkinType(String type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUR_SKIN_KEY, type);
        // commit writes synchronously, so the value is stored when the setter returns.
        editor.commit();
    }

    public String getCurSkinType() {
        // Returns an empty string when no skin has been saved yet.
        return preferences != null ? preferences.getString(CUR_SKIN_KEY, "") : null;
    }

    public void setCurThemeType(String type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CUR_THEME_KEY, type);
        editor.commit();
    }

    public String getCurThemeType() {
        return preferences != null ? preferences.getString(CUR_THEME_KEY, "") : null;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

}
