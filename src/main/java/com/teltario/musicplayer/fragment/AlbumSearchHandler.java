/*
 * Filters the album list of a SingerOrAlbumFragment by text. A message with what 1 carries the
 * query. The handler reloads every song and keeps those whose album contains the query. It then
 * regroups them with groupByAlbum and gives them to the album adapter. The fragment's items is
 * replaced as well, so clicks index the rows shown. A null or empty query shows all albums.
 */
package com.teltario.musicplayer.fragment;

import android.os.Handler;
import android.os.Message;

import com.almerix.greendao.AudioInfo;

import java.util.ArrayList;
import java.util.List;

class AlbumSearchHandler extends Handler {
	final SingerOrAlbumFragment fragment;

	AlbumSearchHandler(SingerOrAlbumFragment singerOrAlbumFragment) {
		this.fragment = singerOrAlbumFragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			String albumQuery = (String) message.obj;
			
			// Before onCreateView these are null, and the query is dropped.
			if (fragment.albumAdapter != null && fragment.daoSession != null) {
				List<AudioInfo> adapterList = fragment.daoSession
						.getAudioInfoDao().queryBuilder()
						.list();
				List<AudioInfo> searchList = new ArrayList<AudioInfo>();
				// The match is case-sensitive: query "lo" matches album "Hello", but "he" does
				// not.
				if (albumQuery != null && !"".equals(albumQuery)) {
					for (int i = 0; i <adapterList.size(); i++) {
						if (adapterList.get(i).getAlbum() != null && adapterList.get(i).getAlbum().contains(albumQuery)) {
							searchList.add(adapterList.get(i));
						}
					}
					fragment.items = fragment.groupByAlbum(searchList);
				} else {
					fragment.items = fragment.groupByAlbum(adapterList);
				}
				fragment.albumAdapter.setAudios(fragment.items);
			}
			
			break;

		default:
			break;
		}
	}

}
