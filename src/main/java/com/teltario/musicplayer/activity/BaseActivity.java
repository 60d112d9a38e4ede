/*
 * Base for activities that follow the skin preferences. onStart applies the theme and registers
 * for preference changes, and onStop unregisters. A change made while stopped is therefore picked
 * up by the applyTheme call in the next onStart.
 */
package com.teltario.musicplayer.activity;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.teltario.musicplayer.util.SkinPreferences;

public abstract class BaseActivity  extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener  {

    /**
     * The subclass's simple name plus "---", for example "ActivityAudioPlay---", used as the log
     * tag.
     */
    public final String logTag = getClass().getSimpleName() + "---";

    @Override
    protected void onStart() {
        super.onStart();
        bindThemeListener();
    }

    private void bindThemeListener(){
        applyTheme();
        SkinPreferences.getInstance(this).getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Either the skin key or the theme key triggers the same applyTheme; other keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("curSkinTypeKey".equals(key)) {
            applyTheme();
        }
        if ("curThemeTypeKey".equals(key)) {
            applyTheme();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SkinPreferences.getInstance(this).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected abstract void applyTheme();
}
