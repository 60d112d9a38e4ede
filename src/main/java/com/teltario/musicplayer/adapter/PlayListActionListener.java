/*
 * Handles the buttons of a playlist's more-actions dialog (play, append to queue, delete, rename)
 * for the playlist at the adapter's clickedPosition. It works directly on the adapter's
 * package-visible fields and on the static AudioService queue. After any button, it reloads every
 * playlist from the database, recomputes each one's song count, gives the list back to the
 * adapter, which appends the add-playlist row again, and closes the dialog. clickedPosition and
 * moreDialog must already have been set by PlayListMoreClickListener.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.PlayListInfo;

import java.util.ArrayList;
import java.util.List;

class PlayListActionListener implements View.OnClickListener {
	final PlayListAdapter adapter;
	
	PlayListActionListener(PlayListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The playlist is looked up from the current list at click time, using the position
		// recorded when the dialog was opened.
		PlayListInfo playlist = adapter.playlists.get(adapter.clickedPosition);
		
		List<AudioInfo> songs = new ArrayList<AudioInfo>();
		switch(v.getId()) {
		// Replaces the play queue with this playlist and plays it from the start; an empty
		// playlist leaves the queue unchanged.
		case R.id.ll_play:
			if (playlist.getCount() > 0) {
				songs = adapter.getPlaylistAudios(playlist.getId());
				AudioService.songs = songs;
				AudioService.startPlayAt(adapter.context, 0);
			}
			
			break;
			
		// Appends the playlist's songs to the existing queue, then replaces the queue with
		// whatever AudioUtils.removeDuplicates returns for the combined list; an empty playlist
		// leaves the queue untouched.
		case R.id.ll_add:
			if (playlist.getCount() > 0) {
				songs = adapter.getPlaylistAudios(playlist.getId());
				AudioService.songs.addAll(songs);
				AudioService.songs = AudioUtils.removeDuplicates(AudioService.songs);
			}

			break;
			
		case R.id.ll_delete:
			// Removes the playlist row, then deletes its membership rows in one transaction; the
			// AudioInfo records themselves remain.
			adapter.daoSession.getPlayListInfoDao().delete(playlist);
			List<PlayListAudio> audios = adapter.daoSession.getPlayListAudioDao().queryBuilder().where(PlayListAudioDao.Properties.PlayListId.eq(playlist.getId())).list();
			adapter.daoSession.getPlayListAudioDao().deleteInTx(audios);
			break;
			
		// The dialog only opens here; its save runs later, so the reload below happens before any
		// new name is written.
		case R.id.ll_rename:
			adapter.showRenamePlaylistDialog(playlist);
			break;
		}
		 
		// reload the playlists and recount their songs
		adapter.playlists = adapter.daoSession.getPlayListInfoDao().loadAll();
		// Each count is the number of PlayListAudio rows with this playlist id, so it already
		// reflects a deletion made just above.
		for (int i=0; i<adapter.playlists.size(); i++) {
			PlayListInfo playlistInfo = adapter.playlists.get(i);
			Long playListId = playlistInfo.getId();
			List<PlayListAudio> infos = adapter.daoSession.getPlayListAudioDao().queryBuilder().where(PlayListAudioDao.Properties.PlayListId.eq(playListId)).list();
			if (infos == null || infos.isEmpty()) {
				playlistInfo.setCount((long) 0);
			} else {
				playlistInfo.setCount((long) infos.size());
			}
		}
		
		// replacePlaylists appends the trailing add-row entry to the reloaded list.
		adapter.replacePlaylists(adapter.playlists);
		adapter.notifyDataSetChanged();
		// moreDialog was created by PlayListMoreClickListener before this listener could fire.
		adapter.moreDialog.dismiss();
	}

}
