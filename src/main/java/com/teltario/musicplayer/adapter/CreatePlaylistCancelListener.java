/*
 * Closes the create-playlist dialog from AudioListAdapter.showCreatePlaylistDialog without
 * inserting a playlist, discarding any name typed so far.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class CreatePlaylistCancelListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    final CreatPlayListDialog dialog;

    CreatePlaylistCancelListener(AudioListAdapter adapter,
        CreatPlayListDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
