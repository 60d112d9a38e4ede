/*
 * Loads the current song's cover on a background thread, blurs it and stores it in
 * playActivity.cover, then sends message 3 so that AudioPlayHandler shows it. The song's source
 * type decides between media-store artwork and a bitmap loaded from the cover URI.
 */
package com.teltario.musicplayer.activity;

import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.BitmapUtils;

class CoverLoader implements Runnable {
    final ActivityAudioPlay playActivity;

    CoverLoader(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void run() {

        try {
            // Waits 300 ms before loading. An interrupt during this sleep skips the load and sends
            // no message.
            Thread.sleep(300L);
            // Cleared first, so that a song without a cover shows no image rather than the
            // previous song's cover.
            playActivity.cover = null;
            if ("SrcFromSysDb".equals(playActivity.currentSong.getSourceType())) {
                if (playActivity.currentSong.getMediaId() != null && playActivity.currentSong.getAlbumId() != null) {
                    playActivity.cover = AudioUtils.getArtwork(playActivity.context, Long.parseLong(playActivity.currentSong.getMediaId()), Long.parseLong(playActivity.currentSong.getAlbumId()), false, false);
                }
            } else {
                String coverUrl = playActivity.currentSong.getCoverUri();
                // A null or empty URI is skipped, which leaves cover null.
                if (coverUrl != null && !"".equals(coverUrl)) {
                    playActivity.cover = AudioUtils.loadBitmap(coverUrl);
                }
            }

            // If no cover is found, null is posted and the screen shows none.
            if (playActivity.cover != null && !playActivity.cover.isRecycled()) {
                // The blurred bitmap replaces the original in the shared field that branch 3
                // reads.
                playActivity.cover = BitmapUtils.blur(playActivity.cover);
            }
            playActivity.uiHandler.sendEmptyMessage(3);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
