/*
 * Reports home-key presses. register adds a receiver for the system-dialog-close broadcast, and
 * handleIntent calls the listener when the broadcast's reason extra is "homekey". The registered
 * flag turns repeated register or unregister calls into no-ops.
 */
package com.teltario.musicplayer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {
	
	private Context context;
	private boolean registered;
	private HomeKeyListener listener;
	private BroadcastReceiver receiver;
	
	/**
	 * Keeps the application context rather than the caller's, so the registration is not tied to
	 * an activity. The listener may be null, in which case presses are ignored.
	 */
	public HomeKeyWatcher(Context context, HomeKeyListener listener) {
		this.context = null;
		this.registered = false;
		this.listener = null;
		this.receiver = new HomeKeyReceiver(this);
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	/**
	 * Ignores intents with another action or no reason extra; "recentapps" is matched but triggers
	 * nothing.
	 */
	final void handleIntent(Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			String reason = intent.getStringExtra("reason");
			if (reason != null)
				if (reason.equals("homekey")) {
					if (this.listener != null)
						this.listener.onHomeKeyPressed();
				} else if (reason.equals("recentapps")) {
				}
		}
	}

	/**
	 * Call unregister when presses are no longer wanted, since the receiver stays registered on
	 * the application context until then.
	 */
	public void register() {
		if (this.context != null && this.receiver != null && !this.registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			this.context.registerReceiver(this.receiver, filter);
			this.registered = true;
		}
	}

	/**
	 * The flag keeps this from unregistering a receiver that was never registered.
	 */
	public void unregister() {
		if (this.context != null && this.receiver != null && this.registered) {
			this.context.unregisterReceiver(this.receiver);
			this.registered = false;
		}
	}
}
