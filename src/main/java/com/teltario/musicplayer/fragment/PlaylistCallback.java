package com.teltario.musicplayer.fragment;

/**
 * Host callback for opening a song list by its type, or a playlist by its name and id.
 */
public abstract interface PlaylistCallback {
	public abstract void onPlaylistSelected(int type);
	public abstract void onPlaylistChanged(int type, String playlistName, Long playlistId);
}
