/*
 * Passes every broadcast it receives, unchanged, to the handleIntent method of the
 * NewMp3OrPicBroadcast given at construction.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewMediaReceiver extends BroadcastReceiver {

	final NewMp3OrPicBroadcast owner;

	NewMediaReceiver(NewMp3OrPicBroadcast broadcast) {
		owner = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleIntent(intent);
	}

}
