/*
 * Handles a row's more button: it records the row as selected, then opens a more dialog titled
 * with that song and wired to the adapter's item-action listener and list type.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.AudioMoreDialog;

class MoreClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    final int position;

    MoreClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.moreDialog = new AudioMoreDialog(adapter.context,
            adapter.audioList.get(position).getTitle(), adapter.itemActionListener, adapter.listType);
        adapter.selectedPosition = position;
        adapter.moreDialog.show();
    }
}
