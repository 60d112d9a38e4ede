/*
 * Receives the wake-up broadcast that AlarmHelper schedules and passes its context to
 * ActivityStyler.postReminder, which posts the app's reminder notification.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityStyler.postReminder(context);
	}
}
