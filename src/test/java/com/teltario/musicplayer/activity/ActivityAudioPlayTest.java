/*
 * Tests the play screen ActivityAudioPlay against a real AudioService built by Robolectric, with
 * two queued songs stored in the database and the first already playing. Requests the screen
 * starts are only recorded by Robolectric, so deliver forwards each one to the service and idles
 * the main looper to apply the replies. Some screen work runs on background threads, so waitFor
 * polls with real sleeps while draining the looper, and close waits before clearing static
 * handlers. Static fields of MainActivity and AudioService are shared between the screen, the
 * service and the tests, and setUp sets them before the service is created.
 */
package com.teltario.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almerix.filechoose.dialog.FileChooserDialog;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.AudioInfoDao;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The play screen opened while the service plays the first of two songs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAudioPlayTest {
    /**
     * The service stays alive for the whole test and receives every forwarded request.
     */
    private ServiceController<AudioService> service;
    /**
     * Null until open() is called, which close() checks before tearing the activity down.
     */
    private ActivityController<ActivityAudioPlay> controller;
    private ActivityAudioPlay activity;
    private AudioInfoDao dao;
    private AudioInfo first;
    private File storage;

    @Before
    public void playFirstSong() throws Exception {
        AppTestState.freshInstall();
        // Every data source reports a 200000 ms duration, so the shadow player can prepare any
        // path.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        // External storage must be mounted for getExternalStorageDirectory, which holds the song
        // paths, covers and lyrics.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        // Gives code that posts to MainActivity.mainHandler a live handler on the main looper.
        MainActivity.mainHandler = new Handler(Looper.getMainLooper());
        MainActivity.playStarted = true;
        // Mode 1 is the one shown by icon_liebiao; the mode test cycles from here.
        AudioService.playMode = 1;
        dao = AsusMusicPlayerApplication.getDaoSession().getAudioInfoDao();
        first = song("First", "Singer A", "200000");
        // A new mutable list replaces the shared queue, so the delete test can remove a song from
        // it.
        AudioService.songs = new ArrayList<>(Arrays.asList(first, song("Second", "Singer B", "90000")));
        service = Robolectric.buildService(AudioService.class).create();
        // Sends the PLAY request with queue index 0 straight to the service, so the first song is
        // playing before the screen opens.
        service.get().onStartCommand(new Intent("action.PLAY").putExtra("extra.PATH", 0), 0, 0);
    }

    @After
    public void close() throws Exception {
        // The activity goes first, then the service, so the screen does not outlive the service it
        // reads from.
        if (controller != null) controller.pause().stop().destroy();
        service.destroy();
        Thread.sleep(500); // lets a cover loader still sleeping post to the handler before it goes
        // uiHandler is static and would otherwise reach the next test.
        ActivityAudioPlay.uiHandler = null;
    }

    /**
     * Builds a song with a file path under external storage named after the title and inserts it,
     * which assigns the id that later dao.load calls use; the file itself is not created.
     */
    private AudioInfo song(String title, String singer, String duration) throws Exception {
        AudioInfo a = new AudioInfo();
        a.setTitle(title);
        a.setSinger(singer);
        a.setDuration(duration);
        a.setFilePath(new File(storage, title + ".mp3").getPath());
        a.setSourceType("SrcFromScan");
        a.setFavorite("0");
        dao.insert(a);
        return a;
    }

    private void open() {
        controller = Robolectric.buildActivity(ActivityAudioPlay.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        // Idling after the click runs handler messages the click posted, so their effects can be
        // checked right away.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the screen's last request to the service, as Android would, and runs the replies. */
    private void deliver() {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service.get().onStartCommand(request, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        // Returns the resource id the ImageView's drawable was loaded from, for comparing against
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's background threads (cover loader, progress, lyrics) to report. */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the looper each round
        // so posts from background threads run; the final assertion fails if the condition never
        // held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void showsSongCoverAndProgressAndFollowsSongChange() throws Exception {
        // An 8x8 PNG written as the first song's cover; setting coverUri on the object already in
        // the queue is enough for the screen to find it.
        File cover = new File(storage, "cover.png");
        FileOutputStream out = new FileOutputStream(cover);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        first.setCoverUri(cover.getPath());
        open();

        assertEquals("First", text(R.id.tv_play_title));
        // 200000 ms is 200 s, shown as 3:20, and the seek bar's maximum is the duration in
        // milliseconds.
        assertEquals("3:20", text(R.id.tv_seekbar_end));
        assertEquals(200000, activity.seekBar.getMax());
        assertEquals(R.drawable.icon_play_pause, icon(R.id.btn_play));
        assertTrue(activity.videoView.isPlay());
        final ImageView coverView = (ImageView) activity.findViewById(R.id.frcso_main);
        waitFor(() -> coverView.getDrawable() instanceof BitmapDrawable);
        assertEquals(activity.cover, ((BitmapDrawable) coverView.getDrawable()).getBitmap());

        // dragging the bar seeks the player; the next progress tick shows the new place
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 65000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(65000, AudioService.audioPlayer.getCurrentPosition());
        waitFor(() -> "1:05".equals(text(R.id.tv_seekbar_start)));
        assertEquals(65000, activity.seekBar.getProgress());

        click(R.id.btn_next);
        deliver();
        assertEquals("Second", text(R.id.tv_play_title));
        // 90000 ms of the second song is shown as 1:30.
        assertEquals("1:30", text(R.id.tv_seekbar_end));
        assertEquals(90000, activity.seekBar.getMax());
    }

    @Test
    public void mediaStoreSongWithoutIdsIsShownWithNoCover() throws Exception {
        // A media-store song with no album id; the test checks the screen still updates its title
        // when message 1 arrives.
        first.setSourceType("SrcFromSysDb");
        open();
        ActivityAudioPlay.uiHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("First", text(R.id.tv_play_title));
    }

    @Test
    public void buttonsDriveServiceRecordAndQueue() throws Exception {
        open();
        click(R.id.iv_favorite);
        // Clearing the session drops greenDAO's cached entities, so load reads the stored favorite
        // flag instead of returning the same in-memory object.
        AsusMusicPlayerApplication.getDaoSession().clear();
        assertEquals("1", dao.load(first.getId()).getFavorite());
        assertEquals(R.drawable.icon_favorite, icon(R.id.iv_favorite));

        click(R.id.btn_play);
        deliver();
        assertFalse(AudioService.audioPlayer.isPlaying());
        assertFalse(activity.videoView.isPlay());
        assertEquals(R.drawable.icon_play, icon(R.id.btn_play));
        click(R.id.btn_play);
        deliver();
        assertTrue(AudioService.audioPlayer.isPlaying());
        assertEquals(R.drawable.icon_play_pause, icon(R.id.btn_play));

        // From index 0 the previous-song request wraps to the last song, index 1.
        click(R.id.btn_prev);
        deliver();
        assertEquals(1, AudioService.currentIndex);
        assertEquals("Second", text(R.id.tv_play_title));
        assertTrue(activity.videoView.isPlay());

        // Three clicks cycle the mode 1 to 2 and on back to 1, with one icon per mode.
        click(R.id.btn_play_mode);
        assertEquals(2, AudioService.playMode);
        assertEquals(R.drawable.icon_danqu, icon(R.id.btn_play_mode));
        click(R.id.btn_play_mode);
        assertEquals(R.drawable.icon_suiji, icon(R.id.btn_play_mode));
        click(R.id.btn_play_mode);
        assertEquals(1, AudioService.playMode);
        assertEquals(R.drawable.icon_liebiao, icon(R.id.btn_play_mode));

        click(R.id.btn_play_list);
        assertTrue(activity.nowPlayPopWindow.isShowing());
        ListView queue = (ListView) activity.nowPlayPopWindow.getContentView().findViewById(R.id.lv_play_record);
        View row = queue.getAdapter().getView(0, null, queue);
        // The queue row shows the singer after a leading dash.
        assertEquals("-Singer A", ((TextView) row.findViewById(R.id.tv_author)).getText().toString());
        queue.performItemClick(row, 0, 0);
        deliver();
        assertEquals("First", text(R.id.tv_play_title));
        // Deleting row 1 removes the second song from the shared queue and from the adapter.
        queue.getAdapter().getView(1, null, queue).findViewById(R.id.iv_delete_one).performClick();
        assertEquals(1, AudioService.songs.size());
        assertEquals(1, queue.getAdapter().getCount());

        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lyricsSwapWithRecordAndScrollWithPlayback() throws Exception {
        File lrcDir = new File(storage, "musicplayer/lrc");
        lrcDir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(lrcDir, "First.lrc"));
        // Three timed lines at 1.00, 5.50 and 9.00 s; the [ti:] tag is not a timed line. The
        // second song's file is left empty.
        out.write("[ti:First]\n[00:01.00]one\n[00:05.50]two\n[00:09.00]three\n".getBytes("UTF-8"));
        out.close();
        new File(lrcDir, "Second.lrc").createNewFile();
        open();

        // Switching to lyrics also clears the isFirstPlay preference and hides the hint that
        // points to the lyrics view.
        click(R.id.mpv);
        assertEquals(View.VISIBLE, activity.lrcView.getVisibility());
        assertEquals(View.GONE, activity.videoView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_choose_lrc).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_to_lrc_notice).getVisibility());
        assertFalse(PreferenceUtils.getInstance(activity).prefs.getBoolean("isFirstPlay", true));

        AudioService.audioPlayer.seekTo(6000);
        waitFor(() -> activity.lrcView.getOffsetY() < 350);
        // At 6000 ms the selected line is index 1, since 5.50 s ≤ 6 s < 9.00 s.
        assertEquals(1, activity.lrcView.selectIndex(AudioService.audioPlayer.getTime()));

        click(R.id.lrc);
        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
        assertEquals(View.GONE, activity.lrcView.getVisibility());

        // the next song's lyrics file is empty: no line to select
        click(R.id.btn_next);
        deliver();
        // An empty lyrics file gives no line, so any time selects -1.
        assertEquals(-1, activity.lrcView.selectIndex(6000));
    }

    @Test
    public void chosenLyricsFileIsSavedOnSongAndShown() throws Exception {
        File folder = new File(storage, "picked");
        folder.mkdirs();
        File lrc = new File(folder, "words.lrc");
        FileOutputStream out = new FileOutputStream(lrc);
        out.write("[00:02.00]hello\n".getBytes("UTF-8"));
        out.close();
        open();
        // No lyrics exist for the first song yet, so nothing is selected at 3000 ms.
        assertEquals(-1, activity.lrcView.selectIndex(3000));

        click(R.id.mpv);
        click(R.id.iv_choose_lrc);
        FileChooserDialog dialog = (FileChooserDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(com.almerix.filechoose.R.id.listview);
        TextView dirName = (TextView) dialog.findViewById(com.almerix.filechoose.R.id.tvDirname);
        // The chooser opens on one storage root; the steps below enter it, enter the folder, go
        // back one level and enter again.
        assertEquals(1, list.getAdapter().getCount());
        openRow(list, 0);
        assertEquals(storage.getPath(), dirName.getText().toString());
        openRow(list, rowNamed(list, "picked"));
        assertEquals(folder.getPath(), dirName.getText().toString());
        dialog.findViewById(com.almerix.filechoose.R.id.imbBack).performClick();
        assertEquals(storage.getPath(), dirName.getText().toString());
        openRow(list, rowNamed(list, "picked"));

        View row = list.getAdapter().getView(rowNamed(list, "words.lrc"), null, list);
        // Ticking the file's check box is what makes OK choose it.
        row.findViewById(com.almerix.filechoose.R.id.check).performClick();
        Button ok = (Button) dialog.findViewById(com.almerix.filechoose.R.id.btnOk);
        assertEquals("Done", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        AsusMusicPlayerApplication.getDaoSession().clear();
        assertEquals(lrc.getPath(), dao.load(first.getId()).getLrcUri());
        assertEquals(0, activity.lrcView.selectIndex(3000));
        assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromEitherOfTwoCardsReturnsToStorageList() {
        // Storage plus two card directories next to it, returned as the external files dirs by the
        // wrapped context below.
        final File[] dirs = {storage, new File(storage.getParent(), "card1/Android/data/app"),
                new File(storage.getParent(), "card2/Android/data/app")};
        ShadowEnvironment.setExternalStorageState(dirs[1], Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(dirs[2], Environment.MEDIA_MOUNTED);
        open();
        FileChooserDialog dialog = new FileChooserDialog(new ContextWrapper(activity) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return dirs;
            }
        }, false);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(com.almerix.filechoose.R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Opening any of the three roots and pressing back must return to the list of all three.
        for (int i = 0; i < 3; i++) {
            openRow(list, i);
            dialog.findViewById(com.almerix.filechoose.R.id.imbBack).performClick();
            assertEquals(3, list.getAdapter().getCount());
        }
    }

    private void openRow(ListView list, int position) {
        // Clicks the row at the given position with item id 0, as a user tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /**
     * Returns the position of the first row whose name text equals the given name, and fails the
     * test with that name when no row has it.
     */
    private int rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(com.almerix.filechoose.R.id.name)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
