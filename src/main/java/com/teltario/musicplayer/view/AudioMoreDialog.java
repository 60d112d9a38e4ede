/*
 * Shows a title-less dialog with a caller-supplied tip text and rows to add to a playlist, set a
 * ringtone, delete and remove. All four rows are routed to one click listener. The remove row
 * appears only for certain type values. The row icons are swapped for tinted variants that match
 * the theme name saved in SkinPreferences.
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

public class AudioMoreDialog extends Dialog {
	
	private Context context;
	private TextView tv_tips;
	private ImageView iv_add;
	private ImageView iv_set_ringtone;
	private ImageView iv_remove;
	private ImageView iv_delete;
	private LinearLayout ll_add;
	private LinearLayout ll_set_ringtone;
	private LinearLayout ll_delete;
	private LinearLayout ll_remove;


	/**
	 * Here type only decides whether the remove row is visible.
	 */
	public AudioMoreDialog(Context context,String tips,View.OnClickListener listener, int type) {
		super(context);
		this.context = context;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.audio_more_dialog);		
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		// This is empty when no theme has been saved, which skips the icon switch below.
		String curThemeKey = SkinPreferences.getInstance(this.context).getCurThemeType();
        
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips.setText(tips);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        ll_set_ringtone = (LinearLayout) findViewById(R.id.ll_set_ringtone);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_remove = (LinearLayout) findViewById(R.id.ll_remove);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_set_ringtone = (ImageView) findViewById(R.id.iv_set_ringtone);
        iv_remove = (ImageView) findViewById(R.id.iv_remove);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        // All four rows share one listener, so it must tell them apart by the clicked view.
        ll_add.setOnClickListener(listener);
        ll_set_ringtone.setOnClickListener(listener);
        ll_delete.setOnClickListener(listener);
        ll_remove.setOnClickListener(listener);
        // Remove is shown for type 3 or 4 and hidden, taking no space, for any other value.
        if (type == 3 || type == 4){
            ll_remove.setVisibility(View.VISIBLE);
        }else{
        	ll_remove.setVisibility(View.GONE);
        }
               
        // An empty key, or a name that matches none of the branches, keeps the icons from the
        // layout.
        if (!TextUtils.isEmpty(curThemeKey)) {
            // Each branch swaps all four icons for the set named after the theme; for example,
            // "themeBlue" picks the _blue drawables.
            if (curThemeKey.equals("themeDefault")) {
                iv_add.setImageResource(R.drawable.icon_dialog_addlist);
                iv_set_ringtone.setImageResource(R.drawable.icon_dialog_set_ring);
                iv_remove.setImageResource(R.drawable.icon_remove);
                iv_delete.setImageResource(R.drawable.icon_dialog_delete);
            } else if (curThemeKey.equals("themeBlue")) {
                iv_add.setImageResource(R.drawable.icon_dialog_addlist_blue);
                iv_set_ringtone.setImageResource(R.drawable.icon_dialog_set_ring_blue);
                iv_remove.setImageResource(R.drawable.icon_remove_blue);
                iv_delete.setImageResource(R.drawable.icon_dialog_delete_blue);
            } else if (curThemeKey.equals("themeGreen")) {
                iv_add.setImageResource(R.drawable.icon_dialog_addlist_green);
                iv_set_ringtone.setImageResource(R.drawable.icon_dialog_set_ring_green);
                iv_remove.setImageResource(R.drawable.icon_remove_green);
                iv_delete.setImageResource(R.drawable.icon_dialog_delete_green);
            } else if (curThemeKey.equals("themeOrange")) {
                iv_add.setImageResource(R.drawable.icon_dialog_addlist_orange);
                iv_set_ringtone.setImageResource(R.drawable.icon_dialog_set_ring_orange);
                iv_remove.setImageResource(R.drawable.icon_remove_orange);
                iv_delete.setImageResource(R.drawable.icon_dialog_delete_orange);
            } else if (curThemeKey.equals("themeRed")) {
                iv_add.setImageResource(R.drawable.icon_dialog_addlist_red);
                iv_set_ringtone.setImageResource(R.drawable.icon_dialog_set_ring_red);
                iv_remove.setImageResource(R.drawable.icon_remove_red);
                iv_delete.setImageResource(R.drawable.icon_dialog_delete_red);
            } else if(curThemeKey.equals("themeDarkblue")){
            	iv_add.setImageResource(R.drawable.icon_dialog_addlist_darkblue);
                iv_set_ringtone.setImageResource(R.drawable.icon_dialog_set_ring_darkblue);
                iv_remove.setImageResource(R.drawable.icon_remove_darkblue);
                iv_delete.setImageResource(R.drawable.icon_dialog_delete_darkblue);		
            }

        }
	}
}
