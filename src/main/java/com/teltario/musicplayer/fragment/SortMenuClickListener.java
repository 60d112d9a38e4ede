/*
 * Handles the sort dialog's options for an AudioListFragment. They sort its audioList in place by
 * singer, title or album, or reverse it. Afterwards the dialog closes and the songs adapter is
 * redrawn with the reordered list. Any other clicked view leaves the order unchanged but still
 * closes the dialog.
 */
package com.teltario.musicplayer.fragment;

import android.view.View;

import com.teltario.musicplayer.util.AlbumComparator;
import com.teltario.musicplayer.util.SingerComparator;
import com.teltario.musicplayer.util.TitleComparator;
import com.asusmusic.zenfone.player.minelin.R;

import java.util.Collections;

class SortMenuClickListener implements View.OnClickListener {
	final AudioListFragment fragment;

	SortMenuClickListener(AudioListFragment audioListFragment) {
		this.fragment = audioListFragment;
	}

	@Override
	public void onClick(View v) {
		// Fills a null singer, title or album with a placeholder string first, so the comparators
		// never receive null. This modifies the AudioInfo objects held in the list.
		for (int i = 0; i < fragment.audioList.size(); i++) {
			if (fragment.audioList.get(i).getSinger() == null)
				fragment.audioList.get(i).setSinger(
						fragment.context.getResources().getString(
								R.string.unknow_singer));
			if (fragment.audioList.get(i).getTitle() == null)
				fragment.audioList.get(i).setTitle(
						fragment.context.getResources().getString(
								R.string.unknow_singer));
			if (fragment.audioList.get(i).getAlbum() == null)
				fragment.audioList.get(i).setAlbum(
						fragment.context.getResources().getString(
								R.string.unknow_album));
		}
		switch (v.getId()) {

		case R.id.ll_sort_singer:
			SingerComparator sc = new SingerComparator();
			// Asks the JDK list sort for its legacy merge sort instead of TimSort. It is a
			// process-wide system property and stays set after the sort.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(fragment.audioList, sc);
			break;
		case R.id.ll_sort_songs:
			TitleComparator tc = new TitleComparator();
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(fragment.audioList, tc);
			break;
		case R.id.ll_sort_albums:
			AlbumComparator ac = new AlbumComparator();
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(fragment.audioList, ac);
			break;
		case R.id.ll_all_reverse:
			Collections.reverse(fragment.audioList);
			break;
		default:
			break;
		}
		fragment.sortDialog.dismiss();
		fragment.songsAdapter.setAudioList(fragment.audioList);
		fragment.songsAdapter.notifyDataSetChanged();
	}
}
