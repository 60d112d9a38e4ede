/*
 * Holds the views of one native-ad page, including the choice area, so FbSelfAdsPagerAdapter can
 * reuse them from the page's tag.
 */
package com.teltario.musicplayer.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class NativeAdHolder{
	public TextView title;
	public TextView description;
	public SimpleDraweeView cover;
	public Button actionButton;
	public LinearLayout choiceView;
}
