/*
 * Handles the confirm button of the new-playlist dialog. An empty name only shows a toast. Any
 * other name stores a playlist with count 0 and refreshes the main fragment's playlist list. The
 * dialog closes in both cases.
 */
package com.teltario.musicplayer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.PlayListInfo;

class CreatePlaylistClickListener implements View.OnClickListener {
	final MainFragment fragment;
	final EditText textInput;
	final CreatPlayListDialog dialog;

	CreatePlaylistClickListener(MainFragment mainFragment,
			EditText textInput, CreatPlayListDialog dialog) {
		this.fragment = mainFragment;
		this.textInput = textInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only the empty string is rejected, so a name of spaces or a name already in use is
		// stored as typed.
		if (textInput.getText() == null
				|| "".equals(textInput.getText().toString())) {
			Toast.makeText(
					fragment.context,
					R.string.creat_playlist_toast,
					Toast.LENGTH_SHORT).show();
		} else {
			PlayListInfo info = new PlayListInfo();
			info.setName(textInput.getText() + "");
			info.setCount(0L);
			fragment.daoSession
					.getPlayListInfoDao().insert(info);
			// The list is reloaded from the database instead of the new object being appended, so
			// the adapter gets every playlist as stored, including the new one.
			fragment.playlists = fragment.daoSession
					.getPlayListInfoDao().loadAll();
			fragment.adapter
					.replacePlaylists(fragment.playlists);
			fragment.adapter
					.notifyDataSetChanged();
		}
		this.dialog.dismiss();
	}
}
