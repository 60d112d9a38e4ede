/*
 * Schedules a one-shot alarm that wakes the device and broadcasts to AlarmBroadcastReceiver, and
 * reads a stored timestamp.
 */
package com.teltario.musicplayer.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AlarmHelper {
	/**
	 * Schedules a one-time wake-up broadcast daySpan days from now.
	 */
	public static void scheduleAlarm(Context context, int daySpan) {
		Context appContext = context.getApplicationContext();

		Intent intent = new Intent(appContext, AlarmBroadcastReceiver.class);
		intent.setAction("com.mobiledev.lib.pendingalarm.awake");

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The span is added in seconds, so daySpan 2 gives 2 * 86400 = 172800 seconds; the product
		// is computed in int, so it stays in range only up to 24855 days.
		calendar.add(Calendar.SECOND, daySpan * 24 * 60 * 60);

		// The same request code 100 and an equal intent match any earlier alarm's pending intent,
		// so a new call replaces the alarm already scheduled instead of adding another.
		PendingIntent pendingAlarm = PendingIntent.getBroadcast(appContext, 100, intent, 0);
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingAlarm);
	}

	public static long getLastTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
		// Returns -1 when no last_time value has been stored.
		return preferences.getLong("last_time", -1);
	}
}
