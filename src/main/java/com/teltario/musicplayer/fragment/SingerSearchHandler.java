/*
 * Filters the singer list of a SingerOrAlbumFragment by text. A message with what 1 carries the
 * query. The handler reloads every song and keeps those whose singer contains the query,
 * case-sensitively: "nn" matches "Ann", "an" does not. It regroups them with groupBySinger and
 * sets them as both the fragment's items and the singer adapter's rows.
 */
package com.teltario.musicplayer.fragment;

import android.os.Handler;
import android.os.Message;

import com.almerix.greendao.AudioInfo;

import java.util.ArrayList;
import java.util.List;

class SingerSearchHandler extends Handler {
	final SingerOrAlbumFragment fragment;

	SingerSearchHandler(SingerOrAlbumFragment singerOrAlbumFragment) {
		this.fragment = singerOrAlbumFragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		
		case 1:
			String singerQuery = (String) message.obj;
			
			// Messages that arrive before onCreateView find these null and are dropped.
			if (fragment.singerAdapter != null && fragment.daoSession != null) {
				List<AudioInfo> adapterList = fragment.daoSession
						.getAudioInfoDao().queryBuilder()
						.list();
				List<AudioInfo> searchList = new ArrayList<AudioInfo>();
				if (singerQuery != null && !"".equals(singerQuery)) {
					for (int i = 0; i <adapterList.size(); i++) {
						if (adapterList.get(i).getSinger() != null && adapterList.get(i).getSinger().contains(singerQuery)) {
							searchList.add(adapterList.get(i));
						}
					}
					fragment.items = fragment.groupBySinger(searchList);
				} else {
					fragment.items = fragment.groupBySinger(adapterList);
				}
				fragment.singerAdapter.setAudios(fragment.items);
			}
			
			break;

		default:
			break;
		}
	}


}
