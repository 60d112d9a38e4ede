package com.teltario.musicplayer.activity;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;

/**
 * One tick of the lock screen's ProgressUpdater: shows the player's position on the seek bar and
 * as the start time.
 */
class LockProgressRunnable implements Runnable {
    final LockScreenActivity lockActivity;

    LockProgressRunnable(LockScreenActivity a) {
        lockActivity = a;
    }

    @Override
    public void run() {
        if (AudioService.audioPlayer != null) {
            int position = AudioService.audioPlayer.getCurrentPosition();
            lockActivity.seekBar.setProgress(position);
            lockActivity.startTimeText.setText(AudioUtils.formatTime(position));
        }
    }
}
