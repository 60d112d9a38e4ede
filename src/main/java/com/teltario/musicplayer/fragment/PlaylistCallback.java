package com.teltario.musicplayer.fragment;

/**
 * Host callback for selecting a playlist or reporting a change to its name or song count.
 */
public abstract interface PlaylistCallback {
	public abstract void onPlaylistSelected(int playlistIds);
	public abstract void onPlaylistChanged(int playlistIds, String playlistName, Long playlistSongCount);
}
