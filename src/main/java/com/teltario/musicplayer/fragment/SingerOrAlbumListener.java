/*
 * Host callback receiving 101 with a singer name, or 201 with an album name.
 */
package com.teltario.musicplayer.fragment;

public abstract interface SingerOrAlbumListener {
	public abstract void onSingerOrAlbumSelected(int type, String categoryName);

}
