/*
 * Groups a container, an icon and a cover view so they can be kept together.
 */
package com.teltario.musicplayer.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

class ImageHolder{
    LinearLayout container;
    ImageView icon;
    SimpleDraweeView cover;
}
