/*
 * A background loop that wakes every 100 ms while the activity is active and the service player is
 * playing. On each tick it scrolls the lyrics view, selects the line for the player's current time
 * and posts refreshTask to the progress handler.
 */
package com.teltario.musicplayer.activity;

import com.teltario.musicplayer.service.AudioService;

class LrcScrollRunnable implements Runnable {
    final ActivityAudioPlay playActivity;

    LrcScrollRunnable(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void run() {
        while (playActivity.isActive) {
            try {
                Thread.sleep(100);
                // While the player is paused or absent, the loop keeps waking but leaves the
                // lyrics unchanged.
                if ((AudioService.audioPlayer != null) && (AudioService.audioPlayer.isPlaying())) {
                    // The offset drops by the scroll speed on every tick; for example, a speed of
                    // 2 at 100 ms per tick moves the lyrics 20 per second.
                    playActivity.lrcView.setOffsetY(playActivity.lrcView.getOffsetY() - playActivity.lrcView.getLrcScrollSpeed());
                    playActivity.lrcView.selectIndex(AudioService.audioPlayer.getTime());
                    playActivity.progressHandler.post(playActivity.refreshTask);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Only isActive ends the loop.
                Thread.currentThread().interrupt();
            }
        }
    }
}
