/*
 * Keeps the play screen in step with playback by handling messages, where each msg.what picks a
 * branch. Branch 0 moves the seek bar and elapsed label. Branches 1 and 2 reload the title,
 * duration, position and record cover from AudioService's current song; branch 2 also starts the
 * record, loads the lyrics and starts the update thread. Branches 273 and 274 swap the play button
 * icon, and branch 3 shows the bitmap that CoverLoader left in playActivity.cover. All state is
 * read from the activity's fields and from AudioService's static fields.
 */
package com.teltario.musicplayer.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.teltario.musicplayer.service.AudioService;
import com.asusmusic.zenfone.player.minelin.R;

/**
 * Uses the no-argument Handler constructor, so messages run on the Looper of the thread that
 * builds it; the view updates below need that thread to be the UI thread.
 */
class AudioPlayHandler extends Handler {
    /**
     * The activity whose views and fields every branch reads and writes; it is set once, in the
     * constructor.
     */
    final ActivityAudioPlay playActivity;

    AudioPlayHandler(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null message is ignored, and a code with no case falls through the switch with no
        // effect.
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    // arg1 holds the position in the seek bar's unit, which is the unit of the
                    // song duration that branches 1 and 2 set as the maximum.
                    int progress = msg.arg1;
                    // The seek bar check guards both the bar and the elapsed label.
                    if (playActivity.seekBar != null) {
                        playActivity.seekBar.setProgress(progress);
                        playActivity.seekStartView.setText(com.teltario.musicplayer.util.AudioUtils.formatTime(Long.valueOf(progress).longValue()));
                    }
                    break;
                case 1:
                    playActivity.playButton.setImageResource(R.drawable.icon_play);
                    // AudioService.currentIndex must be a valid index into AudioService.songs, or
                    // get throws IndexOutOfBoundsException.
                    playActivity.currentSong = AudioService.songs.get(AudioService.currentIndex);
                    playActivity.titleView.setText(playActivity.currentSong.getTitle());
                    // getDuration returns a String that must hold a decimal int, or parseInt
                    // throws NumberFormatException.
                    playActivity.seekBar.setMax(Integer.parseInt(playActivity.currentSong.getDuration()));
                    playActivity.seekBar.setProgress(AudioService.audioPlayer.getCurrentPosition());
                    playActivity.seekStartView.setText(com.teltario.musicplayer.util.AudioUtils.formatTime(Long.valueOf(AudioService.audioPlayer.getCurrentPosition()).longValue()));
                    playActivity.seekEndView.setText(com.teltario.musicplayer.util.AudioUtils.formatTime(Long.valueOf(Integer.parseInt(playActivity.currentSong.getDuration())).longValue()));

                    playActivity.videoView.isInited = false;

                    setRecordCover();

                    // Unlike branch 2, this branch only advances the record view with next(); it
                    // neither loads lyrics nor starts the update thread.
                    playActivity.videoView.next();
                    break;
                case 274:
                    playActivity.playButton.setImageResource(R.drawable.icon_play_pause);
                    break;
                case 273:
                    playActivity.playButton.setImageResource(R.drawable.icon_play);
                    break;
                case 2:
                    playActivity.playButton.setImageResource(R.drawable.icon_play);
                    // The refresh is the same as in branch 1; the playback work follows the cover.
                    playActivity.currentSong = AudioService.songs.get(AudioService.currentIndex);
                    playActivity.titleView.setText(playActivity.currentSong.getTitle());
                    playActivity.seekBar.setMax(Integer.parseInt(playActivity.currentSong.getDuration()));
                    playActivity.seekBar.setProgress(AudioService.audioPlayer.getCurrentPosition());
                    playActivity.seekStartView.setText(com.teltario.musicplayer.util.AudioUtils.formatTime(Long.valueOf(AudioService.audioPlayer.getCurrentPosition()).longValue()));
                    playActivity.seekEndView.setText(com.teltario.musicplayer.util.AudioUtils.formatTime(Long.valueOf(Integer.parseInt(playActivity.currentSong.getDuration())).longValue()));
                    playActivity.videoView.isInited = false;

                    setRecordCover();

                    // The service has started the new song: the record plays and the lyrics follow it.
                    playActivity.videoView.play();
                    playActivity.loadLrc(playActivity.currentSong);
                    // Every message of this kind starts one more thread running updateTask.
                    new Thread(playActivity.updateTask).start();
                    break;
                // CoverLoader sends this after it stores a blurred cover, or null, in
                // playActivity.cover.
                case 3:
                    // A recycled bitmap must not be drawn, so none is shown then, as for no cover.
                    playActivity.coverView.setImageBitmap(playActivity.cover != null && !playActivity.cover.isRecycled() ? playActivity.cover : null);
                    break;
            }
        }
    }

    /**
     * Puts the current song's cover on the record: a media-store song's artwork (none without both
     * ids), else the song's cover URI.
     */
    private void setRecordCover() {
        // The source type picks the path. Any other value, null included, takes the cover URI
        // branch.
        if ("SrcFromSysDb".equals(playActivity.currentSong.getSourceType())) {
            Bitmap bitmap = null;
            if(null!=playActivity.currentSong.getMediaId() && null != playActivity.currentSong.getAlbumId()){
                // Both ids are Strings parsed as longs, so a non-numeric id throws
                // NumberFormatException here.
                bitmap = com.teltario.musicplayer.util.AudioUtils.getArtwork(playActivity.context, Long.parseLong(playActivity.currentSong.getMediaId()), Long.parseLong(playActivity.currentSong.getAlbumId()), false, false);
            }
            // The bitmap is still null here when either id is missing.
            playActivity.videoView.setCover(bitmap);
        } else {
            String coverUrl = playActivity.currentSong.getCoverUri();
            // The URI is passed without a null or empty check, whereas CoverLoader skips empty
            // URIs.
            playActivity.videoView.setCover(coverUrl);
        }
    }
}
