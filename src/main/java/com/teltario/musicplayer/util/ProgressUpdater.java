package com.teltario.musicplayer.util;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs a task on the activity's main thread once a second between start and stop.
 */
public class ProgressUpdater implements Runnable {
    private final Handler handler;
    private final Runnable task;

    public ProgressUpdater(Activity activity, Runnable task) {
        this.handler = new Handler(activity.getMainLooper());
        this.task = task;
    }

    public void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        task.run();
        handler.postDelayed(this, 1000);
    }
}
