package com.teltario.musicplayer.view.DragSortListView;

/**
 * The project's drag-to-reorder list; only its listener type is used here.
 */
public class DragSortListView {

	/**
	 * Told that a dragged row moved from one position to another.
	 */
	public interface DragListener {
		void drag(int from, int to);
	}
}
