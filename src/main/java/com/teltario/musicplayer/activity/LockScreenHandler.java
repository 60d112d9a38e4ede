/*
 * Writes playback updates straight into LockScreenActivity's widget fields. Case 2 loads the
 * current song and then falls into case 1's play-button code, so a song change also refreshes the
 * icon.
 */
package com.teltario.musicplayer.activity;

import android.os.Handler;
import android.os.Message;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.asusmusic.zenfone.player.minelin.R;

/**
 * Updates the lock screen from AudioService: what=0 carries the position in arg1 (ProgressTask),
 * what=1 follows play / pause, what=2 shows the song now at AudioService.currentIndex.
 */
class LockScreenHandler extends Handler {
    final LockScreenActivity lockActivity;

    LockScreenHandler(LockScreenActivity a) {
        lockActivity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 0:
                // arg1 is the position in milliseconds, the same unit as the bar's maximum set in
                // case 2.
                lockActivity.seekBar.setProgress(msg.arg1);
                lockActivity.startTimeText.setText(AudioUtils.formatTime(msg.arg1));
                break;
            case 2:
                // currentIndex must be a valid index into songs, or get throws.
                lockActivity.audioInfo = AudioService.songs.get(AudioService.currentIndex);
                // The duration is a string of milliseconds; for example, "215000" sets the maximum
                // to 215000 and the end time to 3:35. A non-numeric string makes parseInt throw.
                int total = Integer.parseInt(lockActivity.audioInfo.getDuration());
                lockActivity.seekBar.setMax(total);
                lockActivity.titleText.setText(lockActivity.audioInfo.getTitle());
                lockActivity.singerText.setText(lockActivity.audioInfo.getSinger());
                lockActivity.endTimeText.setText(AudioUtils.formatTime(total));
                // falls through to show the play state
            case 1:
                // A null player shows the stop icon.
                if (AudioService.audioPlayer != null && AudioService.audioPlayer.isPlaying()) {
                    lockActivity.playButton.setImageResource(R.drawable.icon_lock_play);
                } else {
                    lockActivity.playButton.setImageResource(R.drawable.icon_lock_stop);
                }
                break;
        }
    }
}
