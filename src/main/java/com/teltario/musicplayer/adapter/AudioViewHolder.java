/*
 * Holds the child views of one audio row, stored as the row's tag so AudioListAdapter2 can rebind
 * a recycled row without searching the view tree again.
 */
package com.teltario.musicplayer.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class AudioViewHolder {
	SimpleDraweeView coverView;
	TextView titleView;
	TextView authorView;
	LinearLayout moreView;
	LinearLayout addView;
	RelativeLayout container;
	ImageView moreIcon;
}
