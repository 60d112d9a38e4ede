/*
 * Filters the song list of an AudioListFragment by title. A message with what 1 reloads all songs
 * and keeps those whose title contains the query, or all of them for a null or empty query. The
 * result goes to both the fragment's audioList and its songs adapter.
 */
package com.teltario.musicplayer.fragment;

import android.os.Handler;
import android.os.Message;

import com.almerix.greendao.AudioInfo;

import java.util.ArrayList;
import java.util.List;

class SongSearchHandler extends Handler {
	final AudioListFragment fragment;

	SongSearchHandler(AudioListFragment audioListFragment) {
		this.fragment = audioListFragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			String query = (String) message.obj;
			
			if (fragment.daoSession != null) {
				List<AudioInfo> adapterList = new ArrayList<AudioInfo>();
				List<AudioInfo> dbList = fragment.daoSession
						.getAudioInfoDao().queryBuilder().list();
				if (query != null && !"".equals(query)) {
					for (int i = 0; i <dbList.size(); i++) {
						if (dbList.get(i).getTitle() != null && dbList.get(i).getTitle().contains(query)) {
							adapterList.add(dbList.get(i));
						}
					}
					// The sort menu reorders audioList, so later sorts act on this search result.
					fragment.audioList = adapterList;
				} else {
					adapterList = dbList;
					fragment.audioList = dbList;
				}
				fragment.songsAdapter.setAudioList(adapterList);
			}
			
			break;

		default:
			break;
		}
	}

}
