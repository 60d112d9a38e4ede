package com.teltario.musicplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;

import com.asusmusic.zenfone.player.minelin.R;

/**
 * Rate dialog: the feedback button (mTvFeed) and the dismiss button (mTVikown) both report to the
 * listener given at construction.
 */
public class RateDialog extends Dialog {

	public RateDialog(Context context, View.OnClickListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_dialog);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		findViewById(R.id.mTvFeed).setOnClickListener(listener);
		findViewById(R.id.mTVikown).setOnClickListener(listener);
	}
}
