/*
 * Exercises the main page's playlist rows under Robolectric, acting through the same views and
 * dialogs a user would touch. The test seeds songs and playlists through ListsFixture after
 * AppTestState.freshInstall, starts MainActivity and takes the shown MainFragment. It then works
 * each row's more menu: play, rename and delete. Finally it long-presses and drags rows to reorder
 * them. After each step it checks both the adapter's rows and the database.
 */
package com.teltario.musicplayer.fragment;

import static com.teltario.musicplayer.fragment.ListsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.PlayListAudioDao;
import com.almerix.greendao.PlayListInfo;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.service.AudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActionsTest {
    @Before
    public void freshInstall() throws Exception {
        AppTestState.freshInstall();
    }


    /**
     * Clicks the row's more button, then clicks the option with the given id in ShadowDialog's
     * latest dialog, so the more click must open exactly one dialog.
     */
    private static void menu(MainFragment home, int position, int action) {
        click(row(home.adapter, position).findViewById(R.id.ll_playlist_more));
        click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    /**
     * Builds a fresh row view from the adapter each time, so the name reflects its current data
     * after a rename or drag.
     */
    private static String name(MainFragment home, int position) {
        return ((TextView) row(home.adapter, position).findViewById(R.id.tv_playlist_name)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the main page shows all the playlist rows
    public void playRenameDeleteAndDragPlaylists() {
        List<AudioInfo> songs = threeSongs();
        // Road holds the first and third songs, so playing it should queue Delta then Charlie, and
        // its count reads 2.
        PlayListInfo road = playlist("Road", songs.get(0), songs.get(2));
        playlist("Gym");
        MainActivity main = startMain();
        MainFragment home = (MainFragment) shown(main);
        assertEquals(4, home.adapter.getCount()); // My playlist, Road, Gym and the add row
        assertEquals("2" + main.getString(R.string.total_music),
                ((TextView) row(home.adapter, 1).findViewById(R.id.tv_playlist_count)).getText().toString());

        // Takes away any service start made during launch, so the next read returns the one sent
        // by the play action.
        lastStartedService();
        menu(home, 1, R.id.ll_play);
        List<String> queue = new ArrayList<String>();
        for (AudioInfo a : AudioService.songs) queue.add(a.getTitle());
        assertEquals(Arrays.asList("Delta", "Charlie"), queue);
        Intent play = lastStartedService();
        // Start index 0: playback begins at the playlist's first song.
        assertEquals(0, play.getIntExtra("extra.PATH", -1));

        menu(home, 1, R.id.ll_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText input = (EditText) rename.findViewById(R.id.etFileName);
        assertEquals("Road", input.getText().toString());
        input.setText("Trip");
        click(rename.findViewById(R.id.btnSave));
        // The new name must reach both the playlist table and the row the adapter draws.
        assertEquals("Trip", db().getPlayListInfoDao().load(road.getId()).getName());
        assertEquals("Trip", name(home, 1));

        menu(home, 1, R.id.ll_delete);
        // Delete removes the playlist row and every link row pointing at it, leaving three adapter
        // rows.
        assertNull(db().getPlayListInfoDao().load(road.getId()));
        assertEquals(0, db().getPlayListAudioDao().queryBuilder()
                .where(PlayListAudioDao.Properties.PlayListId.eq(road.getId())).list().size());
        assertEquals(3, home.adapter.getCount());
        home.onItemClick(null, null, 1, 1); // the row now below the deleted one
        idle();
        // Opening Gym shows its name as the top bar's middle title.
        assertEquals("Gym", ((TextView) main.findViewById(R.id.tv_top_tools_middle)).getText().toString());

        click(main.findViewById(R.id.ll_top_tools_left)); // back to the main page
        home = (MainFragment) shown(main);
        ListView list = (ListView) main.findViewById(R.id.lv_playlist);
        // Dragging the default list (row 0) onto Gym swaps the two.
        drag(list, 0, 1);
        assertEquals("Gym", name(home, 0));
        assertEquals(home.getString(R.string.default_list), name(home, 1));
        drag(list, 0, 2); // onto the "new playlist" row: it stays last and nothing moves
        // Dragging the add row up to the top is ignored as well: Gym stays first and the count
        // stays 3.
        drag(list, 2, 0);
        assertEquals("Gym", name(home, 0));
        assertEquals(3, home.adapter.getCount());
    }

    /** A finger held on one row until the long press, moved onto another and lifted there. */
    private static void drag(ListView list, int from, int to) {
        // Touches 10 px in and 5 px below each row's top; the rows must be laid-out children of
        // the list, which the tall screen qualifier provides.
        float x = 10, fromY = list.getChildAt(from).getTop() + 5, toY = list.getChildAt(to).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Advancing the main looper past the long-press timeout, with 200 ms to spare, lets the
        // list start the drag before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Event times 700 and 800 ms only need to come after the down at 0.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_MOVE, x, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, x, toY, 0));
        // Runs work posted by the drop before the caller reads rows.
        idle();
    }
}
