/*
 * Closes the rename dialog when its cancel button is pressed, leaving the playlist's name
 * unchanged.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class RenamePlaylistCancelListener implements View.OnClickListener {
	final PlayListAdapter adapter;
	final CreatPlayListDialog dialog;
	
	RenamePlaylistCancelListener(PlayListAdapter adapter, CreatPlayListDialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
