/*
 * Carries out a confirmed song deletion. It removes the audio file from storage, then deletes the
 * song's row and every recent-play and playlist row that refers to it. Finally it reloads the
 * adapter's list from all songs and closes the dialog.
 */
package com.teltario.musicplayer.adapter;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.RecentPlayDao;

import java.io.File;
import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {
    final ItemActionListener itemActionListener;
    final AudioInfo audio;
    final CreatPlayListDialog dialog;

    DeleteConfirmListener(ItemActionListener itemActionListener, AudioInfo audio,
        CreatPlayListDialog dialog) {
        this.itemActionListener = itemActionListener;
        this.audio = audio;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null path makes the File constructor throw before anything is deleted.
        String file_path = audio.getFilePath();
        File file = new File(file_path);
        // Only an existing regular file is deleted, and the result of delete is not read, so the
        // database rows go even when the file is missing, is a directory or cannot be removed.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        itemActionListener.adapter.daoSession.getAudioInfoDao().delete(audio);
        List list = itemActionListener.adapter.daoSession.getRecentPlayDao().queryBuilder()
            .where(RecentPlayDao.Properties.AudioId.eq(audio.getId()))
            .list();
        itemActionListener.adapter.daoSession.getRecentPlayDao().deleteInTx(list);
        List<PlayListAudio> mediaDataList = itemActionListener.adapter.daoSession.getPlayListAudioDao().queryBuilder()
            .where(PlayListAudioDao.Properties.AudioId.eq(audio.getId()))
            .list();
        itemActionListener.adapter.daoSession.getPlayListAudioDao().deleteInTx(mediaDataList);
        // The list is reloaded from every song, whatever list type the adapter was showing.
        itemActionListener.adapter.audioList = itemActionListener.adapter.daoSession.getAudioInfoDao().loadAll();
        itemActionListener.adapter.notifyDataSetChanged();

        dialog.dismiss();
    }
}
