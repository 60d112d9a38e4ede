/*
 * Caches a play-record row's title, singer and delete views for reuse.
 */
package com.teltario.musicplayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlayRecordViewHolder {
	TextView titleView;
	TextView authorView;
	ImageView deleteView;
}
