/*
 * Tests the per-song buttons of the All songs list. The add dialog can put a song in an existing
 * playlist, in favourites or in a new playlist. The more menu can delete a song or set it as the
 * ringtone. Each test seeds songs through ListsFixture, opens All songs from MainActivity, clicks
 * a row button and acts on ShadowDialog's latest dialog. It then checks the database, files on
 * disk, toasts or system settings.
 */
package com.teltario.musicplayer.fragment;

import static com.teltario.musicplayer.fragment.ListsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.AudioInfoDao;
import com.almerix.greendao.PlayListInfo;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.MainActivity;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {
    @Before
    public void freshInstall() throws Exception {
        AppTestState.freshInstall();
    }

    /**
     * Gives the delete test a real file whose removal can be checked; JUnit deletes the folder
     * after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clicks the given button in a song row and returns the dialog it opened, taken as
     * ShadowDialog's latest one.
     */
    private static Dialog rowButton(AudioListFragment songs, int position, int button) {
        click(row(songs.songsAdapter, position).findViewById(button));
        return ShadowDialog.getLatestDialog();
    }

    private static void pickPlaylistRow(Dialog addDialog, int position) {
        ListView lv = (ListView) addDialog.findViewById(R.id.lv_playlist);
        // The position also serves as the item id; the row view comes from the dialog's own
        // adapter, so the list's item listener sees a real row.
        lv.performItemClick(row((android.widget.BaseAdapter) lv.getAdapter(), position), position, position);
        // Lets work posted by the pick run, such as opening the name dialog.
        idle();
    }

    @Test
    public void addToPlaylistOnceToFavouritesAndToANewPlaylist() {
        threeSongs();
        MainActivity main = startMain();
        AudioListFragment songs = (AudioListFragment) openAllSongs(main).audioListFragment;

        pickPlaylistRow(rowButton(songs, 0, R.id.ll_add), 0);
        // Adding the same song twice must leave a single link row, for audio id 1.
        pickPlaylistRow(rowButton(songs, 0, R.id.ll_add), 0); // the same song again
        assertEquals(1, db().getPlayListAudioDao().loadAll().size());
        assertEquals(Long.valueOf(1), db().getPlayListAudioDao().loadAll().get(0).getAudioId());

        Dialog add = rowButton(songs, 2, R.id.ll_add);
        // Favourites is a separate button, not a list row; choosing it closes the dialog and marks
        // row 2's song, Charlie, with Favorite "1".
        click(add.findViewById(R.id.ll_add_to_favorite));
        assertFalse(add.isShowing());
        List<AudioInfo> favourites = db().getAudioInfoDao().queryBuilder()
                .where(AudioInfoDao.Properties.Favorite.eq("1")).list();
        assertEquals("Charlie", favourites.get(0).getTitle());
        assertEquals(1, favourites.size());

        pickPlaylistRow(rowButton(songs, 0, R.id.ll_add), 1); // the row after the playlists
        Dialog create = ShadowDialog.getLatestDialog();
        EditText name = (EditText) create.findViewById(R.id.etFileName);
        // With one playlist stored, the suggested name is the hint text followed by 2.
        assertEquals(main.getString(R.string.creat_playlist_hint) + 2, name.getText().toString());
        // An empty name is refused with a toast and no playlist is created.
        name.setText("");
        click(create.findViewById(R.id.btnSave));
        assertEquals(main.getString(R.string.creat_playlist_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().getPlayListInfoDao().loadAll().size());

        pickPlaylistRow(rowButton(songs, 0, R.id.ll_add), 1);
        // Saving the suggested name unchanged creates the second playlist with that name.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
        List<PlayListInfo> lists = db().getPlayListInfoDao().loadAll();
        assertEquals(main.getString(R.string.creat_playlist_hint) + 2, lists.get(1).getName());
    }

    @Test
    public void addDialogsLastRowSaysNewPlaylist() {
        threeSongs();
        AudioListFragment songs = (AudioListFragment) openAllSongs(startMain()).audioListFragment;
        ListView lv = (ListView) rowButton(songs, 0, R.id.ll_add).findViewById(R.id.lv_playlist);
        // The last row of the dialog's list is the create-playlist entry rather than a playlist.
        View last = row((android.widget.BaseAdapter) lv.getAdapter(), lv.getAdapter().getCount() - 1);
        assertEquals(songs.getString(R.string.creat_playlist),
                ((TextView) last.findViewById(R.id.tv_playlist_name)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesSongFromDeviceDatabaseRecentAndPlaylists() throws Exception {
        List<AudioInfo> all = threeSongs();
        // Song 0 is pointed at a real temporary file, so deleting it shows on disk.
        File file = tmp.newFile("Delta.mp3");
        all.get(0).setFilePath(file.getPath());
        db().getAudioInfoDao().update(all.get(0));
        // It is also in recent plays and in playlist Road, so delete must clear those links too.
        played(all.get(0));
        playlist("Road", all.get(0), all.get(1));
        MainActivity main = startMain();
        AudioListFragment songs = (AudioListFragment) openAllSongs(main).audioListFragment;

        click(rowButton(songs, 0, R.id.ll_more).findViewById(R.id.ll_delete));
        // Cancel in the confirm dialog changes nothing: three songs and the file remain.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        assertEquals(3, db().getAudioInfoDao().loadAll().size());
        assertTrue(file.exists());

        click(rowButton(songs, 0, R.id.ll_more).findViewById(R.id.ll_delete));
        // btnSave confirms. The file, the song row, its recent-play row and its playlist link all
        // go, leaving Road with alpha alone.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
        assertFalse(file.exists());
        assertEquals(Arrays.asList("alpha", "Charlie"), titles(songs.songsAdapter));
        assertEquals(2, db().getAudioInfoDao().loadAll().size());
        assertEquals(0, db().getRecentPlayDao().loadAll().size());
        assertEquals(1, db().getPlayListAudioDao().loadAll().size());

        // the main page counts the playlist's songs again
        click(main.findViewById(R.id.ll_top_tools_left));
        MainFragment home = (MainFragment) shown(main);
        // Row 1 is Road, whose stored count now reads 1.
        assertEquals(Long.valueOf(1), ((PlayListInfo) home.adapter.getItem(1)).getCount());
    }

    @Test
    public void ringtoneWithoutPermissionClosesMenuAndAsksForIt() {
        threeSongs();
        MainActivity main = startMain();
        AudioListFragment songs = (AudioListFragment) openAllSongs(main).audioListFragment;
        Dialog more = rowButton(songs, 1, R.id.ll_more);
        writeSettings(main, AppOpsManager.MODE_DEFAULT); // as installed: not yet allowed
        // Without the write-settings permission, the option closes the menu and opens the system
        // settings page for this package instead of setting a ringtone.
        click(more.findViewById(R.id.ll_set_ringtone));
        assertFalse(more.isShowing());
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + main.getPackageName(), asked.getDataString());
    }

    /** What the user chose for this app on the system's "modify system settings" page. */
    private static void writeSettings(MainActivity main, int mode) {
        // Robolectric's AppOpsManager shadow records the mode for this app's uid and package, and
        // permission checks on the write-settings op read it back.
        shadowOf(main.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), mode);
    }

    @Test
    public void setAsRingtoneMakesTheSongTheDefaultRingtone() {
        AudioInfo alpha = threeSongs().get(1);
        // the device's media scanner has indexed the song
        ContentValues indexed = new ContentValues();
        // The song is inserted into Robolectric's MediaStore so it has a content URI. Its DATA
        // column, read back, gives the path the store assigned, which is stored on the song.
        indexed.put(MediaStore.Audio.Media.DISPLAY_NAME, "alpha.mp3");
        indexed.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri row = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, indexed);
        Cursor data = resolver.query(row, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        data.moveToFirst();
        alpha.setFilePath(data.getString(0));
        db().getAudioInfoDao().update(alpha);
        MainActivity main = startMain();
        // The allowed mode lets the action write the setting directly.
        writeSettings(main, AppOpsManager.MODE_ALLOWED);
        // The notification sound is read first, to show that only the ringtone type changes.
        Uri notificationSound = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION);
        AudioListFragment songs = (AudioListFragment) openAllSongs(main).audioListFragment;
        click(rowButton(songs, 1, R.id.ll_more).findViewById(R.id.ll_set_ringtone));
        // The default ringtone becomes the song's MediaStore row URI.
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertEquals(notificationSound, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION));
    }
}
