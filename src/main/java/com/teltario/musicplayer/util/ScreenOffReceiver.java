/*
 * Forwards every intent it receives, unchanged, to the handleIntent method of the
 * ScreenOffBroadcast owner given at construction.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {

	final ScreenOffBroadcast owner;

	ScreenOffReceiver(ScreenOffBroadcast broadcast) {
		owner = broadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleIntent(intent);
	}
}
