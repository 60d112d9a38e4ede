/*
 * Runs on its own thread while AudioService.progressRunning is true, checking about once per
 * second. While a song plays, it sends the player position in milliseconds as arg1 to the
 * play-screen and lock-screen handlers if they are set.
 */
package com.teltario.musicplayer.service;

import android.os.Message;

import com.teltario.musicplayer.activity.ActivityAudioPlay;
import com.teltario.musicplayer.activity.LockScreenActivity;

final class ProgressTask implements Runnable {

    @Override
    public void run() {
        // Set at start so the loop runs until onDestroy clears it.
        AudioService.progressRunning = true;
        while (AudioService.progressRunning) {
            try {
                if (AudioService.audioPlayer.isPlaying()) {
                    if (ActivityAudioPlay.uiHandler != null) {
                        // obtainMessage() leaves what as 0, so receivers tell a position update
                        // from other messages only by that code.
                        Message msg = ActivityAudioPlay.uiHandler.obtainMessage();
                        msg.arg1 = AudioService.audioPlayer.getCurrentPosition();
                        msg.sendToTarget();
                    }

                    // send the current position to the LockScreenActivity.
                    if (LockScreenActivity.lockHandler != null) {
                        Message lockmsg = LockScreenActivity.lockHandler.obtainMessage();
                        lockmsg.arg1 = AudioService.audioPlayer.getCurrentPosition();
                        lockmsg.sendToTarget();
                    }
                }
                // The one-second pause sets how often the position updates; the loop does not
                // adjust for time spent sending.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
