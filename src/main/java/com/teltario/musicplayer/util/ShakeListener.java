/*
 * Declares one no-argument callback, onShake, for implementers to react to.
 */
package com.teltario.musicplayer.util;

public abstract interface ShakeListener {
	public abstract void onShake();
}
