/*
 * Launch bookkeeping in the "save_pref_mp3player" preferences: the last launch time is the
 * "mLastLoginTime" that MainActivity.recordLogin stores, and the start type is kept under
 * "mStartType".
 */
package com.teltario.musicplayer.util;

import android.content.Context;

public class LaunchRecorder {

	public static long getLastLaunchTime(Context context) {
		return PreferenceUtils.getInstance(context.getApplicationContext()).prefs.getLong("mLastLoginTime", 0);
	}

	public static void setStartType(Context context, int startType) {
		PreferenceUtils.getInstance(context.getApplicationContext()).put("mStartType", startType);
	}
}
