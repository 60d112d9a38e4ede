/*
 * Forwards every broadcast it receives to its owning HomeKeyWatcher, which decides whether it
 * counts as a home-key press.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeKeyReceiver extends BroadcastReceiver {
	
	final HomeKeyWatcher owner;

	HomeKeyReceiver(HomeKeyWatcher watcher) {
		this.owner = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.owner.handleIntent(intent);
	}
}
