/*
 * Callback that HomeKeyWatcher invokes once for each detected home-key press.
 */
package com.teltario.musicplayer.util;

public abstract interface HomeKeyListener {
	public abstract void onHomeKeyPressed();
}
