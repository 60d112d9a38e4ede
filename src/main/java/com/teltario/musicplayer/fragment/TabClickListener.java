/*
 * Moves the AllSongsFragment view pager to the page index fixed at construction whenever the tab
 * is clicked.
 */
package com.teltario.musicplayer.fragment;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	final AllSongsFragment fragment;

	private int index = 0;
	
	public TabClickListener(AllSongsFragment allSongsFragment, int index) {
		this.fragment = allSongsFragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		fragment.viewPager.setCurrentItem(index);
	}
}
