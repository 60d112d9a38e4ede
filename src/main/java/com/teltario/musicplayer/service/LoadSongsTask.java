/*
 * Ensures `songs` is non-null, marks it loaded and announces this with a dataComeAction local
 * broadcast. It needs AudioService.broadcastManager from onCreate; otherwise the exception is
 * caught and printed after songsLoaded is already set.
 */
package com.teltario.musicplayer.service;

import android.content.Intent;

import com.teltario.musicplayer.util.NotificationReciver;
import com.almerix.greendao.AudioInfo;

import java.util.ArrayList;

final class LoadSongsTask implements Runnable {

    @Override
    public void run() {
        try {
            if (AudioService.songs == null) {
                AudioService.songs = new ArrayList<AudioInfo>();
            }
            AudioService.songsLoaded = true;
            Intent intent = new Intent();
            intent.setAction(NotificationReciver.dataComeAction);
            AudioService.broadcastManager.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
