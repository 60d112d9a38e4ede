/*
 * Keeps the new-media watchers running while the service lives: a RecursiveFileObserver on the
 * external storage sends ACTION_ADD_AUDIO / ACTION_ADD_PIC for each audio file / picture created
 * there, and the registered NewMp3OrPicBroadcast turns them into a notification that opens
 * MainActivity.
 */
package com.teltario.musicplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.teltario.musicplayer.util.NewMp3OrPicBroadcast;
import com.teltario.musicplayer.util.RecursiveFileObserver;

public class NotificationService extends Service {
    private NewMp3OrPicBroadcast newMediaBroadcast;
    private RecursiveFileObserver fileObserver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        newMediaBroadcast = new NewMp3OrPicBroadcast(this);
        newMediaBroadcast.register();
        fileObserver = new RecursiveFileObserver(Environment.getExternalStorageDirectory().getPath());
        fileObserver.setContext(this);
        fileObserver.startWatching();
    }

    @Override
    public void onDestroy() {
        fileObserver.stopWatching();
        newMediaBroadcast.unregister();
        super.onDestroy();
    }
}
