/*
 * A Runnable that only invalidates the activity's lyrics view so it is redrawn; as with any view,
 * it must run on the UI thread.
 */
package com.teltario.musicplayer.activity;

class InvalidateRunnable implements Runnable {
    final ActivityAudioPlay playActivity;

    InvalidateRunnable(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void run() {
        playActivity.lrcView.invalidate();
    }
}
