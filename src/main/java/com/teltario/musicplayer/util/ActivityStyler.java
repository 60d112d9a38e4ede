/*
 * Arms AlarmHelper's wake-up alarm at each start of the app; a new call replaces the pending
 * alarm, so it fires only after two days without a start. AlarmBroadcastReceiver hands the
 * wake-up to postReminder, which posts the app's reminder through LocalAlarmNotificationReceiver.
 */
package com.teltario.musicplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityStyler {
	public static void scheduleReminder(Activity activity) {
		AlarmHelper.scheduleAlarm(activity, 2);
	}

	public static void postReminder(Context context) {
		context.sendBroadcast(new Intent(context, LocalAlarmNotificationReceiver.class));
	}
}
