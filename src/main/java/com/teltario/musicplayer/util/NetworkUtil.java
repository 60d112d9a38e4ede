/*
 * Network state and the rate dialog's feedback link. The status-bar helpers that callers once
 * reached here are ThemesActivity.setMargins and ThemesActivity.getStatusBarHeight.
 */
package com.teltario.musicplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinedor.mobiledev.commonlibrary.selfads.Util;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens this app's page in the store, where the user leaves the feedback.
	 */
	public static void openFeedback(Context context) {
		Util.startGooglePlay(context.getPackageName(), context);
	}
}
