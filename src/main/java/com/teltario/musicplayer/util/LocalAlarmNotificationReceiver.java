/*
 * Builds and posts a launcher-icon notification each time the broadcast arrives, choosing its text
 * by the day of the week. On Saturday or Sunday the fixed weekend string is used; on other days
 * one of six strings is picked at random. Tapping the notification opens MainActivity with an id
 * extra of "0". It is posted under id 1, the same id NewMp3OrPicBroadcast uses, so each new post
 * replaces whichever of them is showing.
 */
package com.teltario.musicplayer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.teltario.musicplayer.MainActivity;
import com.asusmusic.zenfone.player.minelin.R;

import java.util.Calendar;
import java.util.HashMap;

public class LocalAlarmNotificationReceiver extends BroadcastReceiver {
	private NotificationManager notificationManager;

	/**
	 * Indexed by the random value from onReceive, so it must keep exactly six entries to match the
	 * multiplier 6.
	 */
	private int[] notificationTexts = new int[] { R.string.notification1,
            R.string.notification2, R.string.notification3,
            R.string.notification4, R.string.notification5,
            R.string.notification6 };

	@Override
	public void onReceive(Context context, Intent intent) {
		// Math.random() is in [0,1), so the cast gives 0 to 5; for example 0.74 * 6 = 4.44 becomes
		// index 4.
		int textIndex = (int) (Math.random() * 6);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Notifacation", textIndex + "");
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// weekend days get their own text
		int type = 0;
		// Calendar numbers Sunday as 1 and Saturday as 7.
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			type = 1;
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		intent.getStringExtra("id");
		Intent openMain = new Intent(context, MainActivity.class);
		openMain.putExtra("id", "0");
		// With request code 1 and FLAG_UPDATE_CURRENT, any matching pending intent is reused and
		// its extras are replaced by the new ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
				openMain, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(type != 0 ? context.getResources().getString(
						R.string.notification_sat) : context
						.getResources().getString(
								this.notificationTexts[textIndex]))
				.setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent).setAutoCancel(true);

		Notification notification = builder.build();

		this.notificationManager.notify(1, notification);
	}
}
