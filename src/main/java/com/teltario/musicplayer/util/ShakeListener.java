/*
 * Declares one no-argument callback, onScreenOff, for implementers to react to.
 */
package com.teltario.musicplayer.util;

public abstract interface ShakeListener {
	public abstract void onScreenOff();
}
