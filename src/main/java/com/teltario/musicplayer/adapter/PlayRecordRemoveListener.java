/*
 * Removes one entry from the static AudioService play queue by position, shifts currentIndex so it
 * still refers to the same song, and asks the adapter to redraw.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.service.AudioService;

class PlayRecordRemoveListener implements View.OnClickListener {
	final PlayRecordAdapter adapter;
	final int position;
	
	PlayRecordRemoveListener(PlayRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// remove(int) deletes by index, using the position captured when the row was bound.
		AudioService.songs.remove(position);
		// keep the current song index pointing at the same song
		if (AudioService.currentIndex > position) {
			// With currentIndex 5, removing position 2 gives 4; removing position 5 itself leaves
			// 5, which then points at the song that followed.
			AudioService.currentIndex--;
		}
		adapter.notifyDataSetChanged();
	}

}
