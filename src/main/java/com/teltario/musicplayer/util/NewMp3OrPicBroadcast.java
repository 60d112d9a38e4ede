/*
 * Holds a receiver registered at runtime for the custom actions ACTION_ADD_PIC and
 * ACTION_ADD_AUDIO, and turns each into a notification that opens MainActivity. Callers pair
 * register with unregister, and the registered flag turns a repeated call to either one into a
 * no-op. handleIntent does the work: both branches build the same notification except for its text
 * string, and both post it under id 1, so a picture notice and an audio notice replace one
 * another.
 */
package com.teltario.musicplayer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.teltario.musicplayer.MainActivity;
import com.asusmusic.zenfone.player.minelin.R;

import java.util.HashMap;

public class NewMp3OrPicBroadcast {
	private NotificationManager notificationManager;
	
	private Context context;
	private boolean registered = false;
	/**
	 * Built with a reference back to this object; the registered flag below records whether it is
	 * currently attached to the context.
	 */
	private BroadcastReceiver receiver = new NewMediaReceiver(this);

	public NewMp3OrPicBroadcast(Context context) {
		// Keeps the application context so registration is tied to the process rather than to the
		// activity or service that created this object.
		this.context = context.getApplicationContext();
	}

	public void register() {
		if ((this.context != null) && (this.receiver != null)
				&& (!this.registered)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ACTION_ADD_PIC");
			intentFilter.addAction("ACTION_ADD_AUDIO");
			// Only these two action strings pass the filter, so this receiver gets no other
			// actions.
			this.context.registerReceiver(this.receiver, intentFilter);
			this.registered = true;
		}
	}

	public void unregister() {
		if ((this.context != null) && (this.receiver != null)
				&& (this.registered)) {
			// Guarded by the registered flag because unregistering a receiver that is not
			// registered throws IllegalArgumentException.
			this.context.unregisterReceiver(this.receiver);
			this.registered = false;
		}
	}

	final void handleIntent(Intent intent) {
		String action = intent.getAction();
		// Any other action falls through both branches and posts nothing.
		if (action.equals("ACTION_ADD_PIC")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Notifacation", "notification_pic");
			notificationManager = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			intent.getStringExtra("id");
			Intent openMain = new Intent(context, MainActivity.class);
			openMain.putExtra("id", "0");
			PendingIntent pendingIntent = PendingIntent.getActivity(
					context, 1, openMain, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(context.getResources().getString(
							R.string.notification_pic))
					.setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
					.setContentIntent(pendingIntent).setAutoCancel(true);

			Notification notification = builder.build();

			// Id 1 is also used by LocalAlarmNotificationReceiver, so this replaces any alarm
			// notification still showing.
			notificationManager.notify(1, notification);

		} else if (action.equals("ACTION_ADD_AUDIO")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Notifacation", "notification_music");
			notificationManager = (NotificationManager) this.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			intent.getStringExtra("id");
			Intent openMain = new Intent(context, MainActivity.class);
			openMain.putExtra("id", "0");
			PendingIntent pendingIntent = PendingIntent.getActivity(
					context, 1, openMain, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(context.getResources().getString(
							R.string.notification_music))
					.setSmallIcon(R.mipmap.ic_launcher).setDefaults(Notification.DEFAULT_ALL)
					.setContentIntent(pendingIntent).setAutoCancel(true);

			Notification notification = builder.build();

			notificationManager.notify(1, notification);
		}
	}
}
