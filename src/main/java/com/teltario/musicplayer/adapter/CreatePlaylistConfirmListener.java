/*
 * Saves a new, empty playlist under the name typed in the create-playlist dialog, then closes the
 * dialog.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.PlayListInfo;

class CreatePlaylistConfirmListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    final EditText editText;
    final CreatPlayListDialog dialog;

    CreatePlaylistConfirmListener(AudioListAdapter adapter, EditText editText,
        CreatPlayListDialog dialog) {
        this.adapter = adapter;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty name only shows a toast; the dialog still closes below, so the user must open
        // it again to retry.
        if (editText.getText() == null || "".equals(editText.getText().toString())) {
            Toast.makeText(adapter.context, R.string.creat_playlist_toast, Toast.LENGTH_SHORT)
                .show();
        } else {
            PlayListInfo playListInfo = new PlayListInfo();
            // Concatenating with an empty string turns the Editable into a plain String.
            playListInfo.setName(editText.getText() + "");
            // A new playlist holds no songs yet, so its count starts at zero.
            playListInfo.setCount(0L);
            adapter.daoSession.getPlayListInfoDao().insert(playListInfo);
        }
        dialog.dismiss();
    }
}
