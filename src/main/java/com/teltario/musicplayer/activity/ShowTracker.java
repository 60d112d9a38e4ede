package com.teltario.musicplayer.activity;

import android.widget.SeekBar;

import com.teltario.musicplayer.service.AudioService;

/**
 * Lock-screen seek bar: seeks the player to where the user lets go.
 */
class ShowTracker implements SeekBar.OnSeekBarChangeListener {
    final LockScreenActivity lockActivity;

    ShowTracker(LockScreenActivity a) {
        lockActivity = a;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (AudioService.audioPlayer != null) {
            AudioService.audioPlayer.seekTo(seekBar.getProgress());
        }
    }
}
