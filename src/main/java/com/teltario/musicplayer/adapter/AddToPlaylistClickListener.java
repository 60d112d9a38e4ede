/*
 * Handles a tap on a row's add button by building a fresh add-to-playlist dialog on the adapter,
 * recording the tapped row and showing the dialog.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.AddToPlayListDialog;

class AddToPlaylistClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    final int position;

    AddToPlaylistClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.addToPlaylistDialog =
            new AddToPlayListDialog(adapter.context, adapter.playlistItemClickListener, adapter.menuClickListener);
        // Must be set before the dialog's listeners run, since they read this row's song from
        // adapter.audioList.
        adapter.selectedPosition = position;
        adapter.addToPlaylistDialog.show();
    }
}
