/*
 * Closes the new-playlist dialog without storing anything, as its cancel action.
 */
package com.teltario.musicplayer.fragment;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class DismissDialogClickListener implements android.view.View.OnClickListener {
	final MainFragment fragment;
	final CreatPlayListDialog dialog;

	DismissDialogClickListener(MainFragment mainFragment,
			CreatPlayListDialog dialog) {
		this.fragment = mainFragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
