/*
 * Process-wide wrapper around the private "save_pref_mp3player" preferences with one shared
 * editor; put writes a single value and commits at once.
 */
package com.teltario.musicplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	
	private Context context;
	public SharedPreferences.Editor editor;
	public SharedPreferences prefs;
	private static PreferenceUtils instance;
	
	private PreferenceUtils(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("save_pref_mp3player", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	/**
	 * Lazy creation with double-checked locking: only the first caller's context is used, and
	 * later contexts are ignored.
	 */
	public static PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (PreferenceUtils.class) {
				if (instance == null) {
					instance = new PreferenceUtils(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Picks the editor method from the value's runtime type; other types or null write nothing but
	 * still commit. commit writes synchronously, and its result is discarded here.
	 */
	public void put(String key, Object object) {
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		}
		editor.commit();
	}
	
}
