/*
 * Starts playback through AudioService.startPlay whenever its broadcast arrives, logging the
 * receipt first; it keeps no state and reads nothing from the intent.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.teltario.musicplayer.service.AudioService;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("---", "received alarm receiver ");
		AudioService.startPlay(context);
	}
}
