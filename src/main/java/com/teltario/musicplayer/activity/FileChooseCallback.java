/*
 * Applies a lyrics file chosen in a file chooser to the song given at construction. The path is
 * saved as the song's lyrics URI and written to the database through the activity's DAO. The
 * lyrics are then reloaded and a success toast is shown.
 */
package com.teltario.musicplayer.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.filechoose.dialog.FileChooseListener;

import java.io.File;

class FileChooseCallback implements FileChooseListener {
    final ActivityAudioPlay playActivity;
    final com.almerix.greendao.AudioInfo chosenSong;

    FileChooseCallback(ActivityAudioPlay a, com.almerix.greendao.AudioInfo song) {
        playActivity = a;
        chosenSong = song;
    }

    @Override
    public void onPathSelected(String filename) {
        // An empty filename, or a path that is not a regular file, is ignored and the song is
        // left unchanged.
        if (!TextUtils.isEmpty(filename)) {
            File f = new File(filename);
            if (f.isFile()) {
                // The song object is changed in memory first, and the update call then stores that
                // changed object.
                chosenSong.setLrcUri(filename);
                playActivity.songDataManager.getAudioInfoDao().update(chosenSong);
                playActivity.loadLrc(chosenSong);
                Toast.makeText(playActivity.context, R.string.set_success_toast, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
