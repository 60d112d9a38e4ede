/*
 * Title-less dialog that inflates the create-playlist layout over an empty BitmapDrawable
 * background and attaches no listeners itself.
 */
package com.teltario.musicplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;

import com.asusmusic.zenfone.player.minelin.R;

public class CreatPlayListDialog extends Dialog{

	private Context context;

	public CreatPlayListDialog(Context context) {
		super(context);
		this.context = context;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.creat_playlist_dialog);		
		getWindow().setBackgroundDrawable(new BitmapDrawable());
	}

}
