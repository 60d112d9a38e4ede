/*
 * Pop-up dialog offering play, add, delete and rename actions for a named playlist, with its icons
 * tinted to match the current skin. The caller passes one click listener, which is attached to all
 * four action rows, so the caller tells actions apart by the clicked view's id. The theme name is
 * read once, at construction, from SkinPreferences. Each known theme replaces all four icons with
 * its own set.
 */
package com.teltario.musicplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.musicplayer.util.SkinPreferences;
import com.asusmusic.zenfone.player.minelin.R;

public class PlayListMoreDialog extends Dialog {
	/**
	 * Kept only to look up the skin preference.
	 */
	private Context context = null;
	//展示文案的控件
	private TextView tv_tips;
	//播放控件
	private LinearLayout ll_play;
	//添加控件
	private LinearLayout ll_add;
	//删除控件
	private LinearLayout ll_delete;
	//重命名控件
	private LinearLayout ll_rename;
	private ImageView iv_play;
	private ImageView iv_add;
	private ImageView iv_delate;
	private ImageView iv_rename;
	public PlayListMoreDialog(Context context, String title,
			View.OnClickListener listener) {
		super(context);
		this.context = context;
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playlist_more_dialog);
		// An empty BitmapDrawable replaces the default window background, so only the layout's own
		// drawing shows.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		//常量：皮肤
		String theme = SkinPreferences.getInstance(this.context).getCurThemeType();
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		//PlayList name
		tv_tips.setText(title);
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		ll_rename = (LinearLayout) findViewById(R.id.ll_rename);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_delate = (ImageView) findViewById(R.id.iv_delate);
		iv_rename = (ImageView) findViewById(R.id.iv_rename);
		// One shared listener for all four rows; which action to run is decided from the clicked
		// view's id.
		ll_play.setOnClickListener(listener);
		ll_add.setOnClickListener(listener);
		ll_delete.setOnClickListener(listener);
		ll_rename.setOnClickListener(listener);
		// An empty theme or a name matching none of the branches keeps the icons declared in the
		// layout.
		if(!TextUtils.isEmpty(theme)){
			if(theme.equals("themeDefault")){
				iv_play.setImageResource(R.drawable.icon_dialog_play);
    			iv_add.setImageResource(R.drawable.icon_dialog_addlist);
    			iv_delate.setImageResource(R.drawable.icon_dialog_delete);
    			iv_rename.setImageResource(R.drawable.icon_dialog_rename);
			}else if(theme.equals("themeBlue")){
				iv_play.setImageResource(R.drawable.icon_dialog_play_blue);
    			iv_add.setImageResource(R.drawable.icon_dialog_addlist_blue);
    			iv_delate.setImageResource(R.drawable.icon_dialog_delete_blue);
    			iv_rename.setImageResource(R.drawable.icon_dialog_rename_blue);
			}else if(theme.equals("themeGreen")){
				iv_play.setImageResource(R.drawable.icon_dialog_play_green);
    			iv_add.setImageResource(R.drawable.icon_dialog_addlist_green);
    			iv_delate.setImageResource(R.drawable.icon_dialog_delete_green);
    			iv_rename.setImageResource(R.drawable.icon_dialog_rename_green);
			}else if(theme.equals("themeOrange")){
				iv_play.setImageResource(R.drawable.icon_dialog_play_orange);
    			iv_add.setImageResource(R.drawable.icon_dialog_addlist_orange);
    			iv_delate.setImageResource(R.drawable.icon_dialog_delete_orange);
    			iv_rename.setImageResource(R.drawable.icon_dialog_rename_orange);
			}else if(theme.equals("themeRed")){
				// The red theme's play icon uses the resource named icon_dialog_play_rd, unlike
				// the _red names of its other three icons.
				iv_play.setImageResource(R.drawable.icon_dialog_play_rd);
    			iv_add.setImageResource(R.drawable.icon_dialog_addlist_red);
    			iv_delate.setImageResource(R.drawable.icon_dialog_delete_red);
    			iv_rename.setImageResource(R.drawable.icon_dialog_rename_red);
			}else if(theme.equals("themeDarkblue")){
				iv_play.setImageResource(R.drawable.icon_dialog_play_darkblue);
    			iv_add.setImageResource(R.drawable.icon_dialog_addlist_darkblue);
    			iv_delate.setImageResource(R.drawable.icon_dialog_delete_darkblue);
    			iv_rename.setImageResource(R.drawable.icon_dialog_rename_darkblue);
			}
			
		}
	}
}
