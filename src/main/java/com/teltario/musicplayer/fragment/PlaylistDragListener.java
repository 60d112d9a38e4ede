package com.teltario.musicplayer.fragment;

import com.teltario.musicplayer.view.DragSortListView.DragSortListView.DragListener;
import com.almerix.greendao.PlayListInfo;

/**
 * Moves a playlist row in the adapter when a drag ends.
 */
class PlaylistDragListener implements DragListener {
	final MainFragment fragment;

	PlaylistDragListener(MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void drag(int from, int to) {
		// Removing before inserting means "to" is an index in the shortened list.
		if (from != to) {
			PlayListInfo item = (PlayListInfo) fragment.adapter
					.getItem(from);
			fragment.adapter.removePlaylist(from);
			fragment.adapter.insertPlaylist(
					item, to);
		}
		
	}
}
