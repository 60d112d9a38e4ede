/*
 * Saves a playlist's new name from the rename dialog. An empty field shows a toast and keeps the
 * old name; otherwise the entity is renamed, written with the DAO's update and the list redrawn.
 */
package com.teltario.musicplayer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.PlayListInfo;

class RenamePlaylistSaveListener implements View.OnClickListener {
	final PlayListAdapter adapter;
	final EditText nameInput;
	final PlayListInfo playlist;
	final CreatPlayListDialog dialog;
	
	RenamePlaylistSaveListener(PlayListAdapter adapter, EditText nameInput, PlayListInfo playlist, CreatPlayListDialog dialog) {
		this.adapter = adapter;
		this.nameInput = nameInput;
		this.playlist = playlist;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(nameInput.getText())) {
			Toast.makeText(adapter.context, R.string.creat_playlist_toast, Toast.LENGTH_SHORT).show();
		} else {
			// Concatenating with "" turns the field's text into a String.
			playlist.setName("" + nameInput.getText());
			adapter.daoSession.getPlayListInfoDao().update(playlist);
			adapter.notifyDataSetChanged();
		}
		
		// The dialog closes in both cases, including after the empty-name toast.
		dialog.dismiss();
	}

}
