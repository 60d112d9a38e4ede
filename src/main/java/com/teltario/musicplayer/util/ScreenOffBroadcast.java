/*
 * Launches LockScreenActivity each time the screen turns off, through a receiver registered at
 * runtime on the application context. register and unregister are guarded by the registered flag,
 * so each takes effect only once per state change; handleIntent checks the action again before
 * starting the activity.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teltario.musicplayer.activity.LockScreenActivity;

public class ScreenOffBroadcast {
	
	private Context context;
	private boolean registered = false;
	private BroadcastReceiver receiver = new ScreenOffReceiver(this);

	public ScreenOffBroadcast(Context context) {
		this.context = context.getApplicationContext();
	}

	public void register() {
		if ((this.context != null) && (this.receiver != null)
				&& (!this.registered)) {
			IntentFilter intentFilter = new IntentFilter();
			// SCREEN_OFF is delivered only to receivers registered in code, which is why this
			// class registers at runtime.
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
			this.context.registerReceiver(this.receiver, intentFilter);
			this.registered = true;
		}
	}

	public void unregister() {
		if ((this.context != null) && (this.receiver != null)
				&& (this.registered)) {
			this.context.unregisterReceiver(this.receiver);
			this.registered = false;
		}
	}

	final void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			Intent lockScreen = new Intent(this.context,
					LockScreenActivity.class);
			// Required because the activity is started from the application context, which has no
			// task of its own.
			lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(lockScreen);
		}
	}
}
