/*
 * Handles the menu items of the add-to-playlist dialog for the selected song; the add-to-favorite
 * item marks the song as a favorite in the database, and any item closes the dialog.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;

class FavoriteClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;

    FavoriteClickListener(AudioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AudioInfo audio = adapter.audioList.get(adapter.selectedPosition);
        switch (v.getId()) {
            case R.id.ll_add_to_favorite:
                // "1" is the value the favorites list is queried by; ItemActionListener sets "0"
                // to unmark.
                audio.setFavorite("1");//favorite
                adapter.daoSession.getAudioInfoDao().update(audio);
                break;
        }
        adapter.addToPlaylistDialog.dismiss();
    }
}
