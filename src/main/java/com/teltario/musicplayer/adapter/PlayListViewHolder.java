/*
 * Caches the views of one playlist data row; the add row stores an empty instance.
 */
package com.teltario.musicplayer.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlayListViewHolder {
	ImageView coverView;
	TextView nameView;
	TextView countView;
	LinearLayout moreView;
}
