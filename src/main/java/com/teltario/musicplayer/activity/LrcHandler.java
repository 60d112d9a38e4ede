/*
 * Handles message 301 by reloading the current song's lyrics. It does so only when the song in
 * msg.obj has the same file path as playActivity.currentSong and a non-empty lyrics URI, so
 * results for a song that is no longer current are dropped.
 */
package com.teltario.musicplayer.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

class LrcHandler extends Handler {
    final ActivityAudioPlay playActivity;

    LrcHandler(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // lyrics for a song finished loading
            case 301:
                // msg.obj must be an AudioInfo, or the cast throws ClassCastException; a null file
                // path throws when equals is called on it.
                com.almerix.greendao.AudioInfo newSong = (com.almerix.greendao.AudioInfo) msg.obj;
                if (newSong.getFilePath().equals(playActivity.currentSong.getFilePath())) {
                    if (!TextUtils.isEmpty(newSong.getLrcUri())) {
                        Log.d(playActivity.logTag, "lrc finish " + playActivity.currentSong.toString());
                        playActivity.loadLrc(playActivity.currentSong);
                    }
                }
                break;
        }
    }
}
