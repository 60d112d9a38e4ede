package com.teltario.musicplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;

import com.asusmusic.zenfone.player.minelin.R;

/**
 * Sort menu of a song list: by song title, singer or album, or reverse the order; each entry goes
 * to the given listener.
 */
public class SelectSortDialog extends Dialog {

	public SelectSortDialog(Context context, View.OnClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_sort_dialog);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		findViewById(R.id.ll_sort_songs).setOnClickListener(listener);
		findViewById(R.id.ll_sort_singer).setOnClickListener(listener);
		findViewById(R.id.ll_sort_albums).setOnClickListener(listener);
		findViewById(R.id.ll_all_reverse).setOnClickListener(listener);
	}
}
