/*
 * Saves the tapped item's string as the current skin in SkinPreferences and redraws the adapter,
 * so getView moves the check icon to that item.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.util.SkinPreferences;

class SkinClickListener implements View.OnClickListener {
	final SkinAdapter adapter;
	final String path;
	
	SkinClickListener(SkinAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		SkinPreferences.getInstance(adapter.context).setCurSkinType(path);
		adapter.notifyDataSetChanged();
	}

}
