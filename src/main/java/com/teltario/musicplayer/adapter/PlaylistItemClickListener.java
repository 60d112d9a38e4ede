/*
 * Handles taps in the list of the add-to-playlist dialog. A playlist row links the selected song
 * to that playlist unless it is already there, and the row after the last playlist opens the
 * create-playlist dialog. Either way the add dialog then closes.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.PlayListInfo;

import java.util.List;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final AudioListAdapter adapter;

    PlaylistItemClickListener(AudioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map to playlists in loadAll order; for example, with 3 playlists, positions 0 to 2
        // pick a playlist and position 3 is the create entry.
        if (adapter.daoSession.getPlayListInfoDao().loadAll().size() != position) {
            List<PlayListInfo> infos = adapter.daoSession.getPlayListInfoDao().loadAll();
            Long playlistId = infos.get(position).getId();
            AudioInfo audio = adapter.audioList.get(adapter.selectedPosition);

            boolean isExisted = false;
            // Scans this playlist's link rows for the song's id, so tapping the same playlist
            // again adds no second link.
            List<PlayListAudio> list = adapter.daoSession.getPlayListAudioDao().queryBuilder()
                .where(PlayListAudioDao.Properties.PlayListId.eq(
                    playlistId))
                .list();
            for (int i = 0; i < list.size(); i++) {
                if (audio.getId().equals(list.get(i).getAudioId())) {
                    isExisted = true;
                    break;
                }
            }

            if (!isExisted) {
                PlayListAudio playListAudio = new PlayListAudio();
                playListAudio.setAudioId(audio.getId());
                playListAudio.setPlayListId(playlistId);
                playListAudio.setAudioInfo(audio);
                playListAudio.setPlayList(infos.get(position));
                adapter.daoSession.getPlayListAudioDao().insert(playListAudio);
            }
        } else {
            // the entry after the playlists creates a new playlist
            adapter.showCreatePlaylistDialog();
        }
        adapter.addToPlaylistDialog.dismiss();
    }
}
