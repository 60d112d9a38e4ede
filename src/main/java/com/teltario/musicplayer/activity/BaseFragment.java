/*
 * Fragment counterpart of the theme base: onStart applies the theme and registers for
 * skin-preference changes through the host activity, and onStop unregisters.
 */
package com.teltario.musicplayer.activity;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.teltario.musicplayer.util.SkinPreferences;

public abstract class BaseFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onStart() {
        super.onStart();
        bindThemeListener();
    }

    private void bindThemeListener(){
        applyTheme();
        SkinPreferences.getInstance(getActivity()).getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Unlike BaseActivity, only the theme key triggers applyTheme here; skin-key changes wait for
     * the next onStart.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("curThemeTypeKey".equals(key)) {
            applyTheme();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SkinPreferences.getInstance(getActivity()).getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    protected abstract void applyTheme();
}
