/*
 * Holds the title, cover, description and action button of one self-ad page, for reuse through the
 * page's tag.
 */
package com.teltario.musicplayer.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class SelfAdHolder{
	public TextView title;
	public TextView description;
	public SimpleDraweeView cover;
	public Button actionButton;

}
