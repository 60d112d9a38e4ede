/*
 * Carries out the items of a song's more dialog on the song at the adapter's selectedPosition.
 * Delete asks for confirmation in a reused create-playlist dialog, and add appends the song to the
 * playback queue. Remove takes it out of the favorites or out of the current playlist, and the
 * ringtone item sets the file as a ringtone once settings may be written. Remove and a confirmed
 * delete reload adapter.audioList and redraw, and every tap ends by dismissing adapter.moreDialog.
 */
package com.teltario.musicplayer.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.AudioInfoDao;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListAudioDao;

import java.util.List;

class ItemActionListener implements View.OnClickListener {
    final AudioListAdapter adapter;

    ItemActionListener(AudioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The song is fetched before the switch and handed to the delete dialog, so confirming
        // later deletes this song even if selectedPosition changes in between.
        AudioInfo audio = adapter.audioList.get(adapter.selectedPosition);
        switch (v.getId()) {
            case R.id.ll_delete:
                // The create-playlist layout serves as a confirmation box: the save button reads
                // Confirm, the tip shows the delete notice, and the name field is hidden.
                final CreatPlayListDialog deleteDialog = new CreatPlayListDialog(adapter.context);
                deleteDialog.setContentView(R.layout.creat_playlist_dialog);
                EditText editText = (EditText) deleteDialog.findViewById(R.id.etFileName);
                Button btnSave = (Button) deleteDialog.findViewById(R.id.btnSave);
				btnSave.setText(R.string.confirm);
                Button btnCancel = (Button) deleteDialog.findViewById(R.id.btnCancel);

                TextView tvFileTips = (TextView) deleteDialog.findViewById(R.id.tv_file_tips);
                tvFileTips.setText(R.string.delete_notice);
                editText.setVisibility(View.GONE);

                btnSave.setOnClickListener(new DeleteConfirmListener(this,
                    audio, deleteDialog));
                btnCancel.setOnClickListener(new CancelDeleteListener(this, deleteDialog));

                deleteDialog.show();
                break;
            case R.id.ll_add:
                // The song is appended, then the shared queue is replaced by the list
                // AudioUtils.removeDuplicates returns.
                AudioService.songs.add(audio);
                AudioService.songs = AudioUtils.removeDuplicates(AudioService.songs);
                break;
            case R.id.ll_remove:
                // List type 3 unmarks the favorite and reloads only songs still marked "1", so the
                // song leaves the shown list.
                if (adapter.listType == 3) {
                    audio.setFavorite("0");//no favorite
                    adapter.daoSession.getAudioInfoDao().update(audio);
                    adapter.audioList = adapter.daoSession.getAudioInfoDao().queryBuilder().where(
                        AudioInfoDao.Properties.Favorite.eq("1")).list();
                    adapter.notifyDataSetChanged();
                } else if (adapter.listType == 4) {
                    List<PlayListAudio> mediaDataList = adapter.daoSession.getPlayListAudioDao()
                        .queryBuilder()
                        .where(PlayListAudioDao.Properties.AudioId.eq(
                            audio.getId()),
                            PlayListAudioDao.Properties.PlayListId.eq(adapter.playlistId)
                        )
                        .list();
                    adapter.daoSession.getPlayListAudioDao().deleteInTx(mediaDataList);
                    // Joins songs to their link rows on AudioId and keeps those whose PlayListId
                    // matches, giving the playlist's songs.
                    de.greenrobot.dao.query.QueryBuilder<AudioInfo> queryBuilder = adapter.daoSession.getAudioInfoDao().queryBuilder();
                    queryBuilder.join(PlayListAudio.class, PlayListAudioDao.Properties.AudioId)
                        .where(PlayListAudioDao.Properties.PlayListId.eq(adapter.playlistId));
                    adapter.audioList = queryBuilder.list();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_set_ringtone:
                // Without the right to write settings the dialog closes and the right is asked for:
                // from Android 6 the user grants it on the system's "modify system settings" page,
                // before that MainActivity requests it; the context must be a MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? !Settings.System.canWrite(adapter.context) : android.support.v4.content.ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                    adapter.moreDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        adapter.context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + adapter.context.getPackageName())));
                    } else {
                        ((MainActivity) adapter.context).requestStoragePermission(Manifest.permission.WRITE_SETTINGS);
                    }
                } else {
                    AudioUtils.setRingtone(audio.getFilePath(), 2, adapter.context);
                }
                break;
        }
        // Runs after every item, including the ringtone branch that has already dismissed it; the
        // delete confirmation dialog stays open on its own.
        adapter.moreDialog.dismiss();
    }

}
