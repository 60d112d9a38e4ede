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
		// Removing before inserting means "to" is an index in the shortened list; the trailing
		// "new playlist" row neither moves nor takes another row's place.
		int addRow = fragment.adapter.getCount() - 1;
		if (from != to && from < addRow && to < addRow) {
			PlayListInfo item = (PlayListInfo) fragment.adapter
					.getItem(from);
			fragment.adapter.removePlaylist(from);
			fragment.adapter.insertPlaylist(
					item, to);
		}
		
	}
}
