/*
 * Starts playback at the clicked list position through AudioService, records that position as the
 * current index and sets MainActivity.playStarted. The list position is used directly as the index
 * into AudioService.songs, so the list must be in the same order as that list.
 */
package com.teltario.musicplayer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.service.AudioService;

class PlayItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityAudioPlay playActivity;

    PlayItemClickListener(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        MainActivity.playStarted = true;
        AudioService.startPlayAt(playActivity.context, position);
        AudioService.currentIndex = position;
    }
}
