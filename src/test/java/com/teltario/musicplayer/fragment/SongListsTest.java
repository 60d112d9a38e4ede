/*
 * Tests the song lists reached from MainActivity. These are the All songs pager with its tab
 * indicator, the singer and album groupings, recent plays, search, sorting and reused row views.
 * Each test seeds songs through ListsFixture after a fresh install and opens the fragment under
 * test. It then reads the fragments' adapters and fields directly, such as AllSongsFragment's
 * viewPager, tab views and tab x positions. idle runs posted work after each UI step, before
 * anything is checked.
 */
package com.teltario.musicplayer.fragment;

import static com.teltario.musicplayer.fragment.ListsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerix.greendao.AudioInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.SkinPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    @Before
    public void freshInstall() throws Exception {
        AppTestState.freshInstall();
    }


    /**
     * Gives the x translation the indicator's current animation reaches at its end, without
     * running frames. It initialises the animation for a 10x10 view in a 100x100 parent, starts it
     * at 0 and samples it at 1000 ms, which must be at or past its end. It then reads MTRANS_X
     * from the resulting matrix.
     */
    private static float indicatorEndX(AllSongsFragment all) {
        Animation anim = all.indicator.getAnimation();
        anim.initialize(10, 10, 100, 100);
        Transformation t = new Transformation();
        anim.setStartTime(0);
        anim.getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[Matrix.MTRANS_X];
    }

    @Test
    public void tabClicksAndSwipesMoveIndicatorAndColour() {
        threeSongs();
        MainActivity main = startMain();
        // The blue theme is chosen before All songs opens, so the selected tab is drawn in
        // main_blue and the others in white.
        SkinPreferences.getInstance(RuntimeEnvironment.getApplication()).setCurThemeType("themeBlue");
        AllSongsFragment all = openAllSongs(main);
        int blue = main.getResources().getColor(R.color.main_blue);
        assertEquals(0, all.viewPager.getCurrentItem());

        // Clicking the third tab turns the pager to page 2 and slides the indicator to thirdTabX.
        click(all.tab3);
        assertEquals(2, all.viewPager.getCurrentItem());
        assertEquals(all.thirdTabX, indicatorEndX(all), 0.01);
        assertEquals(blue, all.tab3.getCurrentTextColor());
        assertEquals(Color.WHITE, all.tab1.getCurrentTextColor());

        all.viewPager.setCurrentItem(1); // where a swipe ends
        idle();
        // currentPage follows the pager's page change, which is how a swipe gets reported.
        assertEquals(1, all.currentPage);
        assertEquals(all.secondTabX, indicatorEndX(all), 0.01);
        assertEquals(blue, all.tab2.getCurrentTextColor());
        assertEquals(Color.WHITE, all.tab3.getCurrentTextColor());
    }

    @Test
    public void singersAndAlbumsGroupWithCountsAndOpenTheirSongs() {
        threeSongs();
        MainActivity main = startMain();
        AllSongsFragment all = openAllSongs(main);
        // Opens the singers page; the albums fragment is checked right after as well.
        click(all.tab2);
        SingerOrAlbumFragment singers = (SingerOrAlbumFragment) all.singerFragment;
        SingerOrAlbumFragment albums = (SingerOrAlbumFragment) all.albumFragment;
        // The three songs fall into two singers and two albums.
        assertEquals(2, singers.singerAdapter.getCount());
        assertEquals(2, albums.albumAdapter.getCount());

        // The singer order isn't fixed here, so Ann's position is looked up.
        int ann = "Ann".equals(singers.items.get(0).getSinger()) ? 0 : 1;
        View row = row(singers.singerAdapter, ann);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The second line starts with the song count, 2 for Ann.
        assertTrue(((TextView) row.findViewById(R.id.tv_author)).getText().toString().startsWith("2 "));
        assertNull(db().getAudioInfoDao().load(2L).getCoverUri()); // the stored song keeps its cover

        ListView lv = (ListView) singers.getView().findViewById(R.id.lv_audio_list);
        // Tapping Ann's row opens a song list holding her two songs.
        lv.performItemClick(row, ann, ann);
        idle();
        AudioListFragment list = (AudioListFragment) shown(main);
        assertEquals(Arrays.asList("alpha", "Charlie"), titles(list.songsAdapter));

        // back from a singer's songs returns to all songs on the singers tab ("type" 101)
        click(main.findViewById(R.id.ll_top_tools_left));
        assertEquals(1, ((AllSongsFragment) shown(main)).viewPager.getCurrentItem());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnSongsCover() {
        AudioInfo delta = threeSongs().get(0);
        // Only Delta has a cover, under the FotoCover folder.
        delta.setCoverUri("/sdcard/FotoCover/Delta.jpg");
        db().getAudioInfoDao().update(delta);
        AudioListFragment songs = (AudioListFragment) openAllSongs(startMain()).audioListFragment;
        int at = titles(songs.songsAdapter).indexOf("Delta");
        // Rebinds Delta's row view to another song, as a ListView does when it reuses a view. That
        // song has no cover, so the reused view must drop Delta's image.
        View row = songs.songsAdapter.getView(at == 0 ? 1 : 0, row(songs.songsAdapter, at), null);
        // The drawee's controller text names the image it loads.
        String shown = String.valueOf(((SimpleDraweeView) row.findViewById(R.id.fiv_audio)).getController());
        assertFalse(shown, shown.contains("Delta.jpg"));
    }

    @Test
    public void recentPlaysNewestFirstAndTapPlaysFromThatSong() {
        List<AudioInfo> songs = threeSongs();
        // Delta is played before Charlie, so the newest-first list shows Charlie at the top.
        played(songs.get(0));
        played(songs.get(2));
        MainActivity main = startMain();
        click(main.findViewById(R.id.ll_recently_play));
        AudioListFragment list = (AudioListFragment) shown(main);
        assertEquals(Arrays.asList("Charlie", "Delta"), titles(list.songsAdapter));

        ListView lv = (ListView) list.getView().findViewById(R.id.lv_audio_list);
        // Takes away earlier service starts, so the next read is the tap's.
        lastStartedService();
        // Tapping row 1 (Delta) sends action.PLAY with index 1 and makes the recent list itself
        // the service's queue. It also highlights that row and leaves the other row transparent.
        lv.performItemClick(row(list.songsAdapter, 1), 1, 1);
        Intent play = lastStartedService();
        assertEquals("action.PLAY", play.getAction());
        assertEquals(1, play.getIntExtra("extra.PATH", -1));
        assertSame(list.audioList, AudioService.songs);
        assertEquals(1, AudioService.currentIndex);
        int highlight = main.getResources().getColor(R.color.audio_item_bg);
        assertEquals(highlight, ((ColorDrawable) row(list.songsAdapter, 1)
                .findViewById(R.id.container).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(list.songsAdapter, 0)
                .findViewById(R.id.container).getBackground()).getColor());
    }

    @Test
    public void searchFiltersSongsSingersAlbumsCaseSensitivelyAndCancelRestores() {
        threeSongs();
        MainActivity main = startMain();
        AllSongsFragment all = openAllSongs(main);
        all.viewPager.setCurrentItem(1); // builds the albums page too
        idle();
        AudioListFragment songs = (AudioListFragment) all.audioListFragment;
        SingerOrAlbumFragment singers = (SingerOrAlbumFragment) all.singerFragment;
        SingerOrAlbumFragment albums = (SingerOrAlbumFragment) all.albumFragment;
        // The right top button opens the search bar.
        click(main.findViewById(R.id.ll_top_tools_right));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search).getVisibility());
        EditText search = (EditText) main.findViewById(R.id.et_search);

        // Lowercase e matches the titles Delta and Charlie, no singer, and only the album Yankee.
        search.setText("e");
        idle();
        assertEquals(Arrays.asList("Delta", "Charlie"), titles(songs.songsAdapter));
        assertEquals(0, singers.singerAdapter.getCount());
        assertEquals(1, albums.albumAdapter.getCount());
        assertEquals("Yankee", albums.items.get(0).getAlbum());

        // Capital A matches no title, though alpha, Charlie and Delta each hold a lowercase a; it
        // matches one singer and no album.
        search.setText("A");
        idle();
        assertEquals(0, songs.songsAdapter.getCount());
        assertEquals(1, singers.singerAdapter.getCount());
        assertEquals(0, albums.albumAdapter.getCount());

        // Cancel clears the filter and restores all three adapters.
        click(main.findViewById(R.id.ll_right_cancel));
        assertEquals(3, songs.songsAdapter.getCount());
        assertEquals(2, singers.singerAdapter.getCount());
        assertEquals(2, albums.albumAdapter.getCount());
    }

    /**
     * Opens the sort menu and picks an option; the menu must close after the pick.
     */
    private static void sortBy(AudioListFragment songs, int option) {
        click(songs.getView().findViewById(R.id.ll_audiolist_choose));
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(option));
        assertFalse(menu.isShowing());
    }

    @Test
    public void sortMenuOrdersByTitleSingerAlbumAndReverses() {
        threeSongs();
        // Bravo has no singer or album, so it is shown with the unknown-singer text.
        song("Bravo", null, null);
        MainActivity main = startMain();
        AudioListFragment songs = (AudioListFragment) openAllSongs(main).audioListFragment;

        sortBy(songs, R.id.ll_sort_songs);
        // Title sort ignores case: alpha comes before Bravo.
        assertEquals(Arrays.asList("alpha", "Bravo", "Charlie", "Delta"), titles(songs.songsAdapter));
        sortBy(songs, R.id.ll_sort_singer);
        // Singer sort places Bravo, with the unknown-singer text, last.
        assertEquals(Arrays.asList("alpha", "Charlie", "Delta", "Bravo"), titles(songs.songsAdapter));
        assertEquals(main.getString(R.string.unknow_singer), songs.audioList.get(3).getSinger());
        sortBy(songs, R.id.ll_sort_albums);
        assertEquals(Arrays.asList("Bravo", "Charlie", "Delta", "alpha"), titles(songs.songsAdapter));
        sortBy(songs, R.id.ll_all_reverse);
        // Reverse flips the current album order, from Bravo, Charlie, Delta, alpha to the
        // opposite.
        assertEquals(Arrays.asList("alpha", "Delta", "Charlie", "Bravo"), titles(songs.songsAdapter));
    }
}
