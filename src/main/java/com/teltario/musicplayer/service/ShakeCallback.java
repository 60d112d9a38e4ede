/*
 * Skips to the next song on a shake, but only while something plays, by sending action.DOWN
 * through the service's start helper rather than calling playNext directly.
 */
package com.teltario.musicplayer.service;

import com.teltario.musicplayer.util.ShakeListener;

class ShakeCallback implements ShakeListener {

    final AudioService audioService;

    ShakeCallback(AudioService audioService) {
        this.audioService = audioService;
    }

    @Override
    public void onShake() {
        if (AudioService.audioPlayer.isPlaying()) {
            AudioService.startActionDown(AudioService.appContext);
        }
    }
}
