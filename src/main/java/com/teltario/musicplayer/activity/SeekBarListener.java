package com.teltario.musicplayer.activity;

import android.widget.SeekBar;

import com.teltario.musicplayer.service.AudioService;

/**
 * Seeks the player when the user drags the play screen's seek bar; the bar runs in milliseconds.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityAudioPlay playActivity;

    SeekBarListener(ActivityAudioPlay a) {
        playActivity = a;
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
