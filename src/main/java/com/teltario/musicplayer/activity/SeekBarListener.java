package com.teltario.musicplayer.activity;

import android.app.Activity;
import android.widget.SeekBar;

import com.teltario.musicplayer.service.AudioService;

/**
 * Seeks the player when the user drags the seek bar of the play screen or the lock screen; the
 * bar runs in milliseconds.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    SeekBarListener(Activity screen) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && AudioService.audioPlayer != null) {
            AudioService.audioPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
