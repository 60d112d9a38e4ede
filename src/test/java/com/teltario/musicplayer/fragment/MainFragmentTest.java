/*
 * Tests the home screen: its entries open the matching list with the right title, and the playlist
 * list shows counts and creates new playlists through a dialog. Before main starts, `startMain`
 * links song id 1 to the first stored playlist, so the first row shows a count of 1. The tests
 * rely on `freshInstall` leaving exactly one playlist in the database.
 */
package com.teltario.musicplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListInfo;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        AppTestState.freshInstall();
        PlayListAudio entry = new PlayListAudio();
        entry.setAudioId(1L);
        // Uses the first playlist that is already stored; `get(0)` fails if `freshInstall` stored
        // none.
        entry.setPlayListId(AsusMusicPlayerApplication.getDaoSession().getPlayListInfoDao().loadAll().get(0).getId());
        AsusMusicPlayerApplication.getDaoSession().getPlayListAudioDao().insert(entry);
        // Main is started only after the link is inserted, so the playlist adapter reads the count
        // of 1.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fg_main);
    }

    private void open(int entry, int title) {
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each entry must also set the top bar title to its list's name.
        assertEquals(main.getString(title), ((TextView) main.findViewById(R.id.tv_top_tools_middle)).getText().toString());
    }

    @Test
    public void entriesOpenTheirLists() {
        open(R.id.ll_all_audio, R.string.all_songs);
        assertTrue(shown() instanceof AllSongsFragment);
        // The top-left tool is clicked, and the looper drained, before the next entry is opened.
        main.findViewById(R.id.ll_top_tools_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(R.id.ll_recently_play, R.string.recent_play);
        // Recent plays and favourites are told apart by the `type` argument, 2 and 3.
        assertEquals(2, shown().getArguments().getInt("type"));
        main.findViewById(R.id.ll_top_tools_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        open(R.id.ll_my_favorite, R.string.my_favorite);
        assertTrue(shown() instanceof AudioListFragment);
        assertEquals(3, shown().getArguments().getInt("type"));
    }

    @Test
    public void playlistsShowCountsAndLastRowCreatesANumberedOne() {
        ListView list = (ListView) main.findViewById(R.id.lv_playlist);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        assertEquals(main.getString(R.string.default_list), ((TextView) row.findViewById(R.id.tv_playlist_name)).getText().toString());
        // The count text is the number followed by the `total_music` string, here "1" for the one
        // link.
        assertEquals("1" + main.getString(R.string.total_music), ((TextView) row.findViewById(R.id.tv_playlist_count)).getText().toString());

        // The last row is the create item; with 1 playlist the adapter holds 2 rows, so `last` is
        // 1.
        int last = adapter.getCount() - 1;
        list.performItemClick(adapter.getView(last, null, list), last, last);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.etFileName);
        // The proposed name is the hint followed by the next number, 2 when one playlist exists.
        assertEquals(main.getString(R.string.creat_playlist_hint) + "2", name.getText().toString());
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        List<PlayListInfo> stored = AsusMusicPlayerApplication.getDaoSession().getPlayListInfoDao().loadAll();
        assertEquals(2, stored.size());
        assertEquals(main.getString(R.string.creat_playlist_hint) + "2", stored.get(1).getName());
        // Two playlists plus the create row make 3 rows, so the list was refreshed after saving.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void emptyPlaylistNameOnlyWarns() {
        ListView list = (ListView) main.findViewById(R.id.lv_playlist);
        int last = list.getAdapter().getCount() - 1;
        // The click is sent with a null view, so the create action does not depend on the row
        // view.
        list.performItemClick(null, last, last);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFileName)).setText("");
        dialog.findViewById(R.id.btnSave).performClick();
        // An empty name only brings up the warning toast, and the database still holds the single
        // playlist.
        assertEquals(main.getString(R.string.creat_playlist_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AsusMusicPlayerApplication.getDaoSession().getPlayListInfoDao().loadAll().size());
    }
}
