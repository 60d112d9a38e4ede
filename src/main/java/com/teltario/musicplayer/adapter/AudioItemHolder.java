/*
 * Holds the views of one song row so AudioListAdapter can take them from the row's tag instead of
 * looking them up again.
 */
package com.teltario.musicplayer.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class AudioItemHolder {
    SimpleDraweeView cover;
    TextView title;
    TextView author;
    LinearLayout addButton;
    LinearLayout moreButton;
    RelativeLayout container;
}
