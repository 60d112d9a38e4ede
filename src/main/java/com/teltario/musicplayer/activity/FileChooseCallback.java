package com.teltario.musicplayer.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.filechoose.listener.OnFileChosenListener;

import java.io.File;

/**
 * Stores a chosen lyrics file on the song, saves it to the database, and reloads the lyrics.
 */
class FileChooseCallback implements OnFileChosenListener {
    final ActivityAudioPlay playActivity;
    final com.almerix.greendao.AudioInfo chosenSong;

    FileChooseCallback(ActivityAudioPlay a, com.almerix.greendao.AudioInfo song) {
        playActivity = a;
        chosenSong = song;
    }

    @Override
    public void onFileChosen(String filename) {
        // An empty filename is ignored. A path that is not a regular file only shows a toast, and
        // the song is left unchanged.
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(filename);
            if (f.isFile()) {
                chosenSong.setLrcUri(filename);
                playActivity.songDataManager.getDao().update(chosenSong);
                playActivity.loadLrc(chosenSong);
            } else {
                Toast.makeText(playActivity.context, R.string.set_success_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
