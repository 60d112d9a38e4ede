/*
 * Runs MainActivity under Robolectric after each test's fresh install and checks its launch-time
 * behaviour: the storage permission flow and media-store import, the empty-library dialog,
 * first-launch shortcut and lock-screen offer, the rate dialog and reminder alarm driven by a
 * stored launch counter, top-bar navigation between fragments, the now-playing bar's service
 * commands, and opening an audio file by VIEW intent. Preferences and the database survive between
 * start() calls within one test, so repeated starts act as later launches of the same install.
 * Dialogs and started intents are read from Robolectric's shadows.
 */
package com.teltario.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.almerix.greendao.AudioInfo;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.activity.ActivityAudioPlay;
import com.teltario.musicplayer.activity.SearchSingActivity;
import com.teltario.musicplayer.activity.SettingActivity;
import com.teltario.musicplayer.activity.ThemesActivity;
import com.teltario.musicplayer.fragment.AllSongsFragment;
import com.teltario.musicplayer.fragment.MainFragment;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.LocalAlarmNotificationReceiver;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.view.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every test starts from AppTestState.freshInstall, so launch counters and first-launch flags
 * begin unset.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Permission array handed to onRequestPermissionsResult, matching what the activity asks for.
     */
    private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private Application app;

    /** The media store with one song of 3 minutes. */
    public static class OneSongMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and returns the same single row to
         * any query.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM_ID});
            // Column order follows the cursor above: id 7, size 4000, duration 180000 ms (3
            // minutes), path, display name and album id 3, which the import stores as the string
            // "3".
            c.addRow(new Object[]{7L, "Song A", "Singer A", "Album A", 4000L, 180000L, "/sdcard/a.mp3", "a.mp3", 3L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void freshInstall() throws Exception {
        AppTestState.freshInstall();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup runs create, start and resume; idling afterwards runs work the activity posted, such
     * as dialogs and alarms, before the test looks.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Reads every AudioInfo row straight from the database, showing what the import actually
     * stored.
     */
    private List<AudioInfo> songs() {
        return AsusMusicPlayerApplication.getDaoSession().getAudioInfoDao().loadAll();
    }

    /**
     * Searches all dialogs shown since the last ShadowDialog reset for one whose tips text equals
     * the given string resource; dialogs without that view are skipped, and null means no such
     * dialog was shown.
     */
    private static Dialog dialogWithTips(int text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView tips = (TextView) d.findViewById(R.id.tv_file_tips);
            if (tips != null && tips.getText().toString().equals(d.getContext().getString(text))) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void deniedStoragePermissionImportsNothing() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The activity asks with request code 1, which the tests below reuse when answering.
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(1, READ, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(songs().isEmpty());
        // A denied permission must not lead to the empty-library dialog either.
        assertNull(dialogWithTips(R.string.noting_notice_dialog));
    }

    @Test
    public void grantedStoragePermissionImportsTheMediaStore() {
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to
        // OneSongMediaStore for this test only.
        Robolectric.setupContentProvider(OneSongMediaStore.class, MediaStore.AUTHORITY);
        MainActivity main = start();
        main.onRequestPermissionsResult(1, READ, new int[]{PackageManager.PERMISSION_GRANTED});
        List<AudioInfo> songs = songs();
        assertEquals(1, songs.size());
        assertEquals("Song A", songs.get(0).getTitle());
        assertEquals("Singer A", songs.get(0).getSinger());
        assertEquals("3", songs.get(0).getAlbumId());
        // Songs imported from the media store carry this source type, unlike "SrcFromScan" used
        // for songs found by a scan.
        assertEquals("SrcFromSysDb", songs.get(0).getSourceType());
        assertNull(dialogWithTips(R.string.noting_notice_dialog));
    }

    @Test
    public void emptyLibraryDialogOkOpensTheScanScreen() {
        // With the permission already held, start() must not ask for it, and the empty media store
        // leads straight to the empty-library dialog.
        shadowOf(app).grantPermissions(READ);
        MainActivity main = start();
        assertNull(shadowOf(main).getLastRequestedPermission());
        Dialog dialog = dialogWithTips(R.string.noting_notice_dialog);
        assertTrue(dialog.isShowing());
        // The dialog's OK button must both open the scan screen and close the dialog.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(SearchSingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLaunchAddsShortcutAndOffersLockScreen() {
        MainActivity main = start();
        Intent shortcut = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Keeps the last shortcut broadcast; if none was sent, shortcut stays null and the
            // next line fails.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcut = i;
        }
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
        Dialog lock = ShadowDialog.getLatestDialog();
        assertNotNull(lock.findViewById(R.id.btnSave));
        lock.findViewById(R.id.btnSave).performClick();
        assertFalse(lock.isShowing());
        // Accepting the offer stores the lock_screen preference as true.
        assertTrue(PreferenceUtils.getInstance(app).prefs.getBoolean("lock_screen", false));

        // Clearing the recorded broadcasts and dialogs lets the second start prove that neither
        // the shortcut nor the offer comes again on a later launch.
        shadowOf(app).clearBroadcastIntents();
        ShadowDialog.reset();
        start();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogOnTheSixthLaunchOnly() throws Exception {
        ComponentName storeApp = new ComponentName("com.android.vending", "Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(storeApp, market);
        // With the counter at 4 the next start shows no dialog, the one after (the sixth) shows
        // it, and a third start shows none again.
        PreferenceUtils.getInstance(app).put("mStartIndex", 4);
        assertNull(start().rateDialog);
        MainActivity sixth = start();
        assertTrue(sixth.rateDialog.isShowing());
        sixth.rateDialog.findViewById(R.id.mTvFeed).performClick();
        Intent store = shadowOf(sixth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must point at this app's own package name.
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
        assertFalse(sixth.rateDialog.isShowing());
        assertNull(start().rateDialog);
    }

    @Test
    public void feedbackWithoutStoreOnlyClosesRateDialog() {
        // The counter at 5 makes this first start the sixth launch, so the dialog is shown at
        // once.
        PreferenceUtils.getInstance(app).put("mStartIndex", 5);
        MainActivity sixth = start();
        // No market handler is registered here, and with activity checks on, starting an
        // unresolved intent throws; the click must still close the dialog.
        shadowOf(app).checkActivities(true);
        sixth.rateDialog.findViewById(R.id.mTvFeed).performClick();
        assertFalse(sixth.rateDialog.isShowing());
    }

    @Test
    public void reminderAlarmDayFollowsTheLaunchCount() {
        // Days ahead of today expected for the reminder on the first to fourth launch; for example
        // the third launch (index 2) expects two days ahead.
        int[] daysAfter = {1, 2, 2, 3};
        for (int launch = 0; launch < daysAfter.length; launch++) {
            MainActivity main = start();
            int pending = 0;
            // Only alarms whose PendingIntent targets LocalAlarmNotificationReceiver are counted;
            // each launch must leave exactly one, set for 19:30.
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                if (!LocalAlarmNotificationReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) continue;
                pending++;
                Calendar expected = Calendar.getInstance();
                expected.add(Calendar.DAY_OF_MONTH, daysAfter[launch]);
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
                assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(30, at.get(Calendar.MINUTE));
            }
            assertEquals(1, pending);
        }
    }

    @Test
    public void topBarOpensThemesAndSettingsAndGoesBackFromLists() {
        MainActivity main = start();
        main.findViewById(R.id.ll_top_tools_left).performClick();
        ShadowActivity.IntentForResult themes = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ThemesActivity.class.getName(), themes.intent.getComponent().getClassName());
        main.findViewById(R.id.ll_top_tools_right).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clears the two started activities so the final check proves that the later clicks start
        // nothing.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.ll_all_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting a singer goes one level below the all-songs list, so the next left click must
        // step back to AllSongsFragment, not to the main page.
        main.onSingerOrAlbumSelected(1, "Singer A");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_top_tools_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_main) instanceof AllSongsFragment);
        // Inside a list the right button opens the search bar instead of the settings screen.
        main.findViewById(R.id.ll_top_tools_right).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_search).getVisibility());
        main.findViewById(R.id.ll_right_cancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_search).getVisibility());
        // A second back step returns to MainFragment and hides the middle title.
        main.findViewById(R.id.ll_top_tools_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fg_main) instanceof MainFragment);
        assertEquals(View.GONE, main.findViewById(R.id.tv_top_tools_middle).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void recreatedScreenKeepsOneMainFragment() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating restores fragments from saved state; the check shows onCreate does not add a
        // second main fragment on top of the restored one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void nowPlayingBarSendsCommandsAndShowsTheSong() {
        AudioInfo song = new AudioInfo();
        song.setTitle("Song A");
        song.setSinger("Singer A");
        song.setSourceType("SrcFromScan");
        // The song is queued in the static list before start, so the now-playing bar has something
        // to play.
        AudioService.songs.add(song);
        MainActivity main = start();
        // Drops services started during launch, so each getNextStartedService below returns the
        // intent of the preceding click.
        shadowOf(app).clearStartedServices();

        main.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("action.PLAY", play.getAction());
        // The first play click sends the queue index 0 under extra.PATH; the second click sends no
        // index.
        assertEquals(0, play.getIntExtra("extra.PATH", -1));
        main.findViewById(R.id.btn_play).performClick();
        assertFalse(shadowOf(app).getNextStartedService().hasExtra("extra.PATH"));
        main.findViewById(R.id.btn_paly_up).performClick();
        assertEquals("action.UP", shadowOf(app).getNextStartedService().getAction());
        main.findViewById(R.id.btn_play_down).performClick();
        assertEquals("action.DOWN", shadowOf(app).getNextStartedService().getAction());
        main.findViewById(R.id.ll_goto_play).performClick();
        assertEquals(ActivityAudioPlay.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Message 1 on the main handler makes the bar show the current song's title and singer.
        MainActivity.mainHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song A", main.tvPlaySmallTitle.getText().toString());
        assertEquals("Singer A", main.tvPlaySmallSinger.getText().toString());
    }

    @Test
    public void viewIntentWhileTheAppRunsPlaysTheGivenFile() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of each MediaPlayer the app creates, so the test can find the one
        // that plays the file.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String path = new File(app.getFilesDir(), "song.mp3").getPath();
        // Gives the path a 60000 ms duration so the shadow player can prepare it instead of
        // failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            Robolectric.buildActivity(MainActivity.class).setup(); // the app already runs
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "audio/mpeg");
            // Android hands it to a new MainActivity, as the manifest claims file audio only
            ActivityInfo target = app.getPackageManager().resolveActivity(view, 0).activityInfo;
            assertEquals(MainActivity.class.getName(), target.name);
            assertEquals(ActivityInfo.LAUNCH_MULTIPLE, target.launchMode);
            assertNull(app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse("content://media/external/audio/media/1"), "audio/mpeg"), 0));
            Robolectric.buildActivity(MainActivity.class, view).setup();
            // 400 ms of idle time lets delayed playback work on the main looper run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            boolean playing = false;
            for (ShadowMediaPlayer p : players) {
                // Passes if any created player has the file as data source and is in the STARTED
                // state.
                playing |= DataSource.toDataSource(path).equals(p.getDataSource())
                        && p.getState() == ShadowMediaPlayer.State.STARTED;
            }
            assertTrue(playing);
        } finally {
            // The create listener is static, so it is cleared even when an assertion fails.
            ShadowMediaPlayer.setCreateListener(null);
        }
    }
}
