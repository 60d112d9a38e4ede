/*
 * Opens the more-actions dialog for one playlist row, first recording that row's position in the
 * adapter so the shared PlayListActionListener knows which playlist to act on.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.PlayListMoreDialog;

class PlayListMoreClickListener implements View.OnClickListener {
	final PlayListAdapter adapter;
	final int position;
	
	PlayListMoreClickListener(PlayListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.clickedPosition = position;
		// The dialog is titled with the playlist's name and routes its buttons to the adapter's
		// shared actionListener.
		adapter.moreDialog = new PlayListMoreDialog(adapter.context, adapter.playlists.get(position).getName(), adapter.actionListener);
		adapter.moreDialog.show();
	}

}
