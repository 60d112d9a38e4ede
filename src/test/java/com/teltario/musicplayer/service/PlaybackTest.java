/*
 * Robolectric tests that drive AudioService through its static start helpers and then check its
 * static index, the shadow media player and stored state. The sources are the notification
 * receiver, the settings screen, the accelerometer, the sleep-timer alarm and the lock screen.
 * setUp stores three 60-second songs in the DAO, registers each path with ShadowMediaPlayer and
 * records every shadow player as it is created. It also seeds the service's static queue, index
 * and play mode. The service is only created, never started, so the startService intents the app
 * sends reach it only through pump. Tests therefore call pump after each action and before each
 * assertion.
 */
package com.teltario.musicplayer.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.RecentPlay;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.activity.LockScreenActivity;
import com.teltario.musicplayer.activity.SettingActivity;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.NotificationReciver;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Playback through AudioService's own intents, the app's receivers and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Application app;
    private ServiceController<AudioService> service;
    /**
     * Holds the same three AudioInfo rows in insertion order, so an index into this list names the
     * song the service should be on.
     */
    private final List<AudioInfo> list = new ArrayList<>();
    /**
     * Filled in creation order; assertPlaying reads only the first entry, so these tests expect
     * one player to be reused for every song.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // process-wide statics of the app; each test is a fresh process
        clearStatic(PreferenceUtils.class, "instance");
        // Cleared for the same reason as the preferences singleton above.
        clearStatic(AudioService.class, "screenOffReceiver");
        for (int i = 0; i < 3; i++) {
            AudioInfo a = new AudioInfo();
            a.setTitle("Song " + i);
            a.setSinger("Singer " + i);
            // The 60000 ms duration matches the media info registered below, so a song ends once
            // 60 s of looper time pass; the tests idle for 61 s to cross it.
            a.setDuration("60000");
            a.setFilePath("/sdcard/Music/song" + i + ".mp3");
            a.setSourceType("SrcFromScan");
            AsusMusicPlayerApplication.getDaoSession().getAudioInfoDao().insert(a);
            list.add(a);
            // MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so prepare
            // completes at once; a data source with no registered info is not playable in the
            // shadow.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getFilePath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The lambda runs for every MediaPlayer the app creates and captures its shadow for later
        // position and data-source checks.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioService.songs = new ArrayList<>(list);   // as a list click hands it over
        AudioService.playedSongs.clear();
        // Play mode 1 steps through the list and wraps at both ends, as the tests below show; 2
        // repeats one song and 3 picks at random.
        AudioService.currentIndex = 0;
        AudioService.playMode = 1;
        MainActivity.playStarted = true;
        MainActivity.mainHandler = new Handler(Looper.getMainLooper()); // the main screen's handler
    }

    @After
    public void tearDown() {
        // The null check covers a test that fails before startService.
        if (service != null) service.destroy();
        // A static handle the lock screen sets; it is cleared so no test sees one left by an
        // earlier test.
        LockScreenActivity.lockHandler = null;
    }

    /**
     * Nulls a private static through reflection; the lookup throws NoSuchFieldException if the
     * field is absent, which fails setUp.
     */
    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void startService() {
        // Only onCreate runs here; start commands come later from pump.
        service = Robolectric.buildService(AudioService.class).create();
    }

    /** What Android does with the app's startService calls to AudioService. */
    private void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i;
        // Any queued intent for another service fails the test. Idling after each command runs the
        // work it posted before the next intent is read, which can itself queue more intents for
        // this loop.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(AudioService.class.getName(), i.getComponent().getClassName());
            // flags 0 and startId 1 on every call, since the service is only handed intents here.
            service.get().onStartCommand(i, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void play(int index) {
        // startPlayAt only sends the intent, so pump is what makes the song actually start.
        AudioService.startPlayAt(app, index);
        pump();
    }

    private void assertPlaying(int index) {
        assertEquals(index, AudioService.currentIndex);
        // Compares data sources, so the right file must be loaded, not only the index.
        assertEquals(DataSource.toDataSource(list.get(index).getFilePath()), players.get(0).getDataSource());
        assertTrue(AudioService.audioPlayer.isPlaying());
    }

    @Test
    public void playsPausesResumesAndSkipsWithWraparound() {
        // Worked trace with three songs: play index 2, pause and resume with the toggle, then next
        // wraps 2 to 0 and previous wraps 0 back to 2. Finally the song ending after 61 s moves 2
        // on to 0.
        startService();
        play(2);
        assertPlaying(2);

        // The same call toggles, so the first call pauses and the second resumes.
        AudioService.startPlay(app);
        pump();
        assertFalse(AudioService.audioPlayer.isPlaying());
        AudioService.startPlay(app);
        pump();
        assertTrue(AudioService.audioPlayer.isPlaying());

        // Next from the last song: (2 + 1) wraps to 0 in a three-song list.
        AudioService.startActionDown(app);
        pump();
        assertEquals(0, AudioService.currentIndex);
        // Previous from the first song wraps to the last, index 2.
        AudioService.startActionUp(app);
        pump();
        assertEquals(2, AudioService.currentIndex);

        // the end of the song moves on to the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        pump();
        // Song 2 ended, so playback moves on to index 0 with the player still playing.
        assertPlaying(0);
    }

    @Test
    public void playModeRules() {
        startService();
        play(1);
        AudioService.playMode = 2;   // repeat one: the end of the song plays it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        pump();
        // Song 1 ended while in repeat-one mode, so the same file plays again.
        assertPlaying(1);
        AudioService.startActionDown(app);   // next still steps on
        pump();
        assertEquals(2, AudioService.currentIndex);

        AudioService.playMode = 3;   // random
        Set<Integer> seen = new HashSet<>();
        // Thirty random steps make it unlikely that a real random pick stays on one index every
        // time; every pick must be within the three songs.
        for (int n = 0; n < 30; n++) {
            AudioService.startActionDown(app);
            pump();
            assertTrue(AudioService.currentIndex >= 0 && AudioService.currentIndex < 3);
            seen.add(AudioService.currentIndex);
        }
        assertTrue(seen.size() > 1);

        AudioService.playMode = 1;
        // Back in play mode 1, previous from index 0 has to wrap to index 2.
        play(0);
        AudioService.startActionUp(app);
        pump();
        assertEquals(2, AudioService.currentIndex);
    }

    /**
     * Recent plays may be written after play returns, so this rereads the table up to 50 times, 50
     * ms apart (about 2.5 s). It returns as soon as at least the expected count is there, or else
     * the last read.
     */
    private List<RecentPlay> recentPlays(int expected) throws InterruptedException {
        List<RecentPlay> rows = null;
        for (int n = 0; n < 50; n++) {
            rows = AsusMusicPlayerApplication.getDaoSession().getRecentPlayDao().loadAll();
            if (rows.size() >= expected) break;
            Thread.sleep(50);
        }
        return rows;
    }

    @Test
    public void recordsEachPlayedSongOnceInRecentPlays() throws Exception {
        startService();
        play(0);
        assertEquals(1, recentPlays(1).size());
        play(1);
        assertEquals(2, recentPlays(2).size());
        // A repeat of song 0 must not add a row: the 300 ms sleep and the wait for a third row
        // give a duplicate time to appear, and the poll times out with two rows.
        play(0);
        Thread.sleep(300);
        List<RecentPlay> rows = recentPlays(3);
        assertEquals(2, rows.size());
        // Song 0 stays in the first row, so replaying it neither adds nor moves a row.
        assertEquals(list.get(0).getId(), rows.get(0).getAudioId());
        assertEquals(list.get(1).getId(), rows.get(1).getAudioId());
    }

    @Test
    public void notificationShowsSongAndItsButtonsAct() {
        startService();
        play(1);
        // The service runs in the foreground, and its notification uses id 1001.
        assertEquals(1001, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // Applying the RemoteViews builds a real view tree, so the title and singer TextViews can
        // be read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Song 1", ((TextView) v.findViewById(R.id.tv_notifi_title)).getText().toString());
        assertEquals("Singer 1", ((TextView) v.findViewById(R.id.tv_notifi_singer)).getText().toString());

        // Robolectric's PendingIntents keep the one Intent the four buttons share (a device keeps a
        // copy each), so the test sends what each button carries to the app's receiver
        button(NotificationReciver.nextAction);
        // Next from song 1 gives song 2; previous then returns to 1, and pause and play toggle the
        // same player.
        assertPlaying(2);
        button(NotificationReciver.lastAction);
        assertPlaying(1);
        button(NotificationReciver.pauseAction);
        assertFalse(AudioService.audioPlayer.isPlaying());
        button(NotificationReciver.playAction);
        assertPlaying(1);
    }

    private void button(String action) {
        // An explicit broadcast to the receiver; the receiver sends startService calls, so pump
        // follows.
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, NotificationReciver.class)));
        pump();
    }

    /**
     * A SecurityException subclass, so checkExit can throw it and stop System.exit; it keeps the
     * exit status for the assertions.
     */
    static class ExitCalled extends SecurityException {
        final int status;
        ExitCalled(int status) { this.status = status; }
    }

    @Test
    public void notificationStopRemovesItAndEndsTheProcess() {
        startService();
        play(0);
        SecurityManager old = System.getSecurityManager();
        // traps System.exit (surefire runs with -Djava.security.manager=allow)
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission leaves System.exit as the only thing trapped.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new ExitCalled(status); }
        });
        ExitCalled exit = null;
        try {
            // The stop button leads to System.exit, which throws ExitCalled out of the broadcast
            // or pump.
            button(NotificationReciver.cancelAction);
        } catch (RuntimeException e) {
            // Broadcast dispatch can wrap the exception, so the cause chain is walked until
            // ExitCalled turns up.
            for (Throwable t = e; t != null && exit == null; t = t.getCause()) {
                if (t instanceof ExitCalled) exit = (ExitCalled) t;
            }
        } finally {
            // Restored in finally, so later tests run without the trap.
            System.setSecurityManager(old);
        }
        assertNotNull(exit);
        assertEquals(0, exit.status);
    }

    @Test
    public void shakeSkipsToTheNextSongWhilePlaying() throws Exception {
        // Robolectric's sensor manager has no accelerometer until one is added, and the service
        // cannot listen for shakes without it.
        SensorManager sm = app.getSystemService(SensorManager.class);
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accel);
        startService();
        play(0);
        // the settings toggle broadcasts "action_shake"
        Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.ll_shake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click stores the preference and the broadcast makes the service register exactly one
        // accelerometer listener.
        assertTrue(PreferenceUtils.getInstance(app).prefs.getBoolean("shake_cut_song", false));
        assertEquals(1, shadowOf(sm).getListeners().size());

        // The first reading is roughly gravity alone and gives a baseline for the next reading to
        // differ from.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accel).setValues(new float[]{0, 0, 9.8f}).build());
        // SystemClock.sleep advances Robolectric's clock and Thread.sleep the real clock, so time
        // has passed whichever clock the listener reads.
        SystemClock.sleep(100);
        Thread.sleep(100);
        // A jump to 300 on every axis counts as a shake and moves the song on from 0 to 1.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accel).setValues(new float[]{300, 300, 300}).build());
        pump();
        assertEquals(1, AudioService.currentIndex);
    }

    @Test
    public void shakeTurnedOnWhileOnKeepsOneSensorListener() {
        SensorManager sm = app.getSystemService(SensorManager.class);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PreferenceUtils.getInstance(app).put("shake_cut_song", true);
        startService();
        app.sendBroadcast(new Intent("action_shake").putExtra("isShake", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(sm).getListeners().size());
    }

    @Test
    public void sleepTimerPausesPlaybackAndStoppingItCancels() {
        startService();
        play(0);
        Robolectric.buildActivity(SettingActivity.class).setup().get()
                .findViewById(R.id.ll_alarmclock).performClick();
        // Item 1 of the timer list stores 30 minutes and starts AlarmService.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        int minutes = PreferenceUtils.getInstance(app).prefs.getInt("stop_time", 0);
        assertEquals(30, minutes);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        ServiceController<AlarmService> alarm =
                Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);

        ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm next = am.peekNextScheduledAlarm();
        // Robolectric's clock stands still between scheduling and this check, so the trigger is
        // exactly now plus 30 × 60000 = 1,800,000 ms.
        assertEquals(SystemClock.elapsedRealtime() + minutes * 60000L, next.triggerAtTime);
        am.fireAlarm(next);
        // Firing the alarm queues work that pump delivers, and playback has to be paused
        // afterwards.
        pump();
        assertFalse(AudioService.audioPlayer.isPlaying());

        // Destroying AlarmService cancels its alarm and resets stop_time to 0.
        alarm.destroy();
        assertTrue(am.getScheduledAlarms().isEmpty());
        assertEquals(0, PreferenceUtils.getInstance(app).prefs.getInt("stop_time", -1));
    }

    @Test
    public void sleepTimerOffLetsTheSetTimeSafelyPass() {
        // With auto-schedule on, an alarm fires on its own once looper time passes its trigger, so
        // a leftover timer would pause playback below.
        ShadowAlarmManager.setAutoSchedule(true);
        startService();
        play(0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_alarmclock).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ServiceController<AlarmService> alarm = Robolectric.buildService(AlarmService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        settings.findViewById(R.id.ll_alarmclock).performClick();
        ShadowAlertDialog timer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(settings.getString(R.string.stop_time_off), timer.getItems()[5].toString());
        // Item 5 is the off entry; choosing it has to stop AlarmService.
        timer.clickOnItem(5);
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric records the stop but does not destroy the service, so this runs its
        // teardown.
        alarm.destroy();
        // Sixteen minutes of looper time pass with auto-scheduled alarms, and playback must still
        // be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        pump();
        assertTrue(AudioService.audioPlayer.isPlaying());
        assertEquals(0, PreferenceUtils.getInstance(app).prefs.getInt("stop_time", -1));
    }

    @Test
    public void settingsLockScreenOffKeepsTheLockScreenAway() {
        startService();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_lock).performClick();
        settings.findViewById(R.id.ll_lock).performClick();
        // Drains every activity start recorded so far, so the null check below sees only what
        // screen-off starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockScreenOpensOnScreenOffShowsTheSongAndControlsPlayback() throws Exception {
        // The lock screen option is on before the service is created.
        PreferenceUtils.getInstance(app).put("lock_screen", true);
        startService();
        play(1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<LockScreenActivity> c =
                Robolectric.buildActivity(LockScreenActivity.class, open).setup();
        LockScreenActivity a = c.get();
        assertEquals("Song 1", text(a, R.id.tv_lock_title));
        assertEquals("Singer 1", text(a, R.id.tv_lock_singer));
        // The end label shows the 60000 ms duration formatted the same way the app does.
        assertEquals(AudioUtils.formatTime(60000), text(a, R.id.tv_seekbar_end));

        // ProgressTask ticks the position to the lock screen once a second
        players.get(0).setCurrentPosition(20000);
        // A real 1.3 s wait lets one of ProgressTask's one-second ticks run; idling the main
        // looper then applies the update it posted.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        int progress = ((SeekBar) a.findViewById(R.id.play_seekbar)).getProgress();
        // The range leaves room for the position to move a little past 20000 before the tick reads
        // it.
        assertTrue(progress >= 20000 && progress < 21000);
        assertEquals(AudioUtils.formatTime(20000), text(a, R.id.tv_seekbar_start));

        a.findViewById(R.id.iv_lock_next).performClick();
        pump();
        assertEquals(2, AudioService.currentIndex);
        // The title follows the change to song 2, so the lock screen is told when the song
        // changes.
        assertEquals("Song 2", text(a, R.id.tv_lock_title));
        a.findViewById(R.id.iv_lock_prev).performClick();
        pump();
        assertEquals(1, AudioService.currentIndex);
        a.findViewById(R.id.iv_lock_play).performClick();
        pump();
        assertFalse(AudioService.audioPlayer.isPlaying());

        // a swipe up finishes it
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        assertFalse(a.isFinishing());
        // From y 400 to y 40 within 50 ms is a 360-pixel upward swipe; the down event alone did
        // not finish the activity.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 40, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockScreenOffButtonTurnsTheOptionOff() {
        PreferenceUtils.getInstance(app).put("lock_screen", true);
        startService();
        play(0);
        LockScreenActivity a = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The off button opens a dialog, and its save button turns the option off and closes the
        // lock screen.
        a.findViewById(R.id.iv_off).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnSave).performClick();
        assertTrue(a.isFinishing());
        assertFalse(PreferenceUtils.getInstance(app).prefs.getBoolean("lock_screen", true));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // With the option stored as false, a screen-off broadcast starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String text(LockScreenActivity a, int id) {
        // Reads the visible text of a TextView on the lock screen by its id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
