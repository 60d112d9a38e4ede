package com.teltario.musicplayer.view.DragSortListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The project's drag-to-reorder list: a row held down (long press) and let go over another row
 * tells the DragListener both positions; moving the adapter's rows is the listener's work.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {
	private DragListener dragListener;
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragFrom = position;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP && dragFrom != INVALID_POSITION && dragListener != null) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION) {
				dragListener.drag(dragFrom, to);
			}
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Told that a dragged row moved from one position to another.
	 */
	public interface DragListener {
		void drag(int from, int to);
	}
}
