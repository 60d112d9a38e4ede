/*
 * Closes the delete-confirmation dialog that ItemActionListener's delete item builds, and leaves
 * the song, its file and its database rows untouched.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class CancelDeleteListener implements View.OnClickListener {
    final ItemActionListener itemActionListener;
    final CreatPlayListDialog dialog;

    CancelDeleteListener(ItemActionListener itemActionListener, CreatPlayListDialog dialog) {
        this.itemActionListener = itemActionListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
