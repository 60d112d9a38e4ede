/*
 * Dispatches playback-control broadcasts by action string. Play and pause both go to
 * AudioService.startPlay, ACTION_LAST goes to startActionUp and ACTION_NEXT to startActionDown,
 * and cancel removes notification 1001 and ends the process. Senders must set one of the public
 * static action names on their intents for a branch to match.
 */
package com.teltario.musicplayer.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.teltario.musicplayer.service.AudioService;

public class NotificationReciver extends BroadcastReceiver {

	/**
	 * These fields are not final, so reassigning one at runtime changes which action string
	 * onReceive matches.
	 */
	public static String dataComeAction = "ACTION_DATA_COME";
	public static String seekBarChangeAction = "ACTION_SEEKBARCHANGE_BYUSER";
	public static String playTimeChangedAction = "ACTION_PLAYTIME_CHANGED";
	public static String playTimeContextAction = "EXETER_PLAYTIME_CHANGED_CONTEXT";
	public static String playAction = "ACTION_PLAY";
	public static String lastAction = "ACTION_LAST";
	public static String nextAction = "ACTION_NEXT";
	public static String pauseAction = "ACTION_PAUSE";
	public static String cancelAction = "ACTION_CANCEL";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.v("action", "NotificationReciver" + action);
		// Every delivered intent must carry an action, since equals is called on it; unmatched
		// actions fall through with only the log line.
		if (action.equals(dataComeAction)) {
			Toast.makeText(context, "  数据准备完成！ ", Toast.LENGTH_LONG).show();
		} else if (action.equals(playTimeChangedAction)) {
			// play time changes need no handling here

		} else if (action.equals(NotificationReciver.playAction)) {
			Log.v("action", playAction);
			AudioService.startPlay(context);

		} else if (action.equals(NotificationReciver.lastAction)) {
			Log.v("action", lastAction);
			AudioService.startActionUp(context);

		} else if (action.equals(NotificationReciver.nextAction)) {
			Log.v("action", nextAction);
			AudioService.startActionDown(context);

		} else if (action.equals(NotificationReciver.pauseAction)) {
			Log.v("action", pauseAction);
			AudioService.startPlay(context);

		} else if (action.equals(NotificationReciver.cancelAction)) {
			Log.v("action", cancelAction);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager
					.cancel(1001);
			// Runs after the cancel so the notification is already gone when the process ends.
			System.exit(0);
		}
	}
}
