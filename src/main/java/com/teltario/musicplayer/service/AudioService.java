/*
 * A started service that plays songs from the shared static list `songs` through one AudioPlayer,
 * driven by intents carrying "action.PLAY", "action.UP" or "action.DOWN" from the static start
 * helpers. Playback state (list, index, player, play mode) lives in static fields, so the tasks,
 * callbacks and activities read it directly. onCreate must run first, because it creates the
 * player, broadcast manager and appContext those readers use. Every song change ends in playIndex,
 * which starts a history thread, plays the file, messages the UI handlers and rebuilds the
 * foreground notification. onDestroy unregisters receivers, stops the progress loop and releases
 * the player.
 */
package com.teltario.musicplayer.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.activity.ActivityAudioPlay;
import com.teltario.musicplayer.activity.LockScreenActivity;
import com.teltario.musicplayer.util.AudioPlayer;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.NotificationReciver;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.util.ScreenOffBroadcast;
import com.teltario.musicplayer.util.ShakeDetector;
import com.asusmusic.zenfone.player.minelin.R;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class AudioService extends Service {

    /**
     * Set in onCreate so static helpers such as registerScreenOffReceiver can reach a context
     * without a service instance.
     */
    public static Context appContext;
    /**
     * Play queue indexed by currentIndex; read by RecordHistoryTask and updateNotification.
     */
    public static List<AudioInfo> songs = new ArrayList<>();
    /**
     * Songs already written to history in this process; RecordHistoryTask checks it by id to skip
     * repeats.
     */
    public static List<AudioInfo> playedSongs = new ArrayList<>();
    public NotificationReciver notificationReceiver;
    /**
     * Null before onCreate and after onDestroy; getAudioSessionId, ShakeCallback and ProgressTask
     * dereference it.
     */
    public static AudioPlayer audioPlayer = null;
    public static int currentIndex = 0;
    public static boolean songsLoaded = false;
    public static Thread workerThread = null;
    public static LocalBroadcastManager broadcastManager = null;
    /**
     * Loop flag for ProgressTask; clearing it in onDestroy ends that thread after its current
     * pass.
     */
    public static boolean progressRunning = false;
    /**
     * playNext and playPrevious handle 1, 2 and 3; any other value falls through their switch, so
     * currentIndex stays put and the same song replays.
     */
    public static int playMode = 1;
    static DaoSession daoSession;
    /**
     * One shared instance, run on a fresh Thread for each playIndex call.
     */
    static Runnable recordHistoryTask = new RecordHistoryTask();
    static Runnable loadSongsTask = new LoadSongsTask();
    static Runnable progressTask = new ProgressTask();
    /**
     * Created once, lazily, and reused across register and unregister calls.
     */
    private static ScreenOffBroadcast screenOffReceiver;
    private ShakeReceiver shakeReceiver;
    private Notification notification;
    private ShakeDetector shakeDetector = null;
    private boolean shakeCutEnabled = false;


    /**
     * Carries the index as an int under "extra.PATH"; onStartCommand uses that extra's presence to
     * choose jumping to an index over toggling.
     */
    public static void startPlayAt(Context context, int index) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction("action.PLAY");
        intent.putExtra("extra.PATH", index);
        context.startService(intent);
    }

    /**
     * Without "extra.PATH", the PLAY action toggles between pause and resume.
     */
    public static void startPlay(Context context) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction("action.PLAY");
        context.startService(intent);
    }

    /**
     * Steps to the previous song through playPrevious.
     */
    public static void startActionUp(Context context) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction("action.UP");
        Log.v("action", "startActionUp");
        context.startService(intent);
    }

    /**
     * Steps to the next song through playNext; ShakeCallback also uses this.
     */
    public static void startActionDown(Context context) {
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction("action.DOWN");
        Log.v("action", "startActionDown");
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * currentIndex is stored before the bounds check, so an index past the end is kept though
     * nothing plays. Any exception from playback or the handler calls is caught and printed, which
     * also skips the notification update.
     */
    private void playIndex(int index)
    {
        try {
            currentIndex = index;
            if (currentIndex < songs.size()) {
                // The history thread reads currentIndex, set just above, so it records the song
                // about to play.
                new Thread(recordHistoryTask).start();
                String songPath = songs.get(index).getFilePath();
                audioPlayer.play(songPath);

                // mainHandler has no null check, so it must be set for the notification update
                // below to be reached.
                MainActivity.mainHandler.sendEmptyMessage(1);
                if (ActivityAudioPlay.uiHandler != null) {
                    ActivityAudioPlay.uiHandler.sendEmptyMessage(2);
                }

                if (LockScreenActivity.lockHandler != null) {
                    LockScreenActivity.lockHandler.sendEmptyMessage(2);
                }

                updateNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lock-screen handler gets message 1 here, versus 2 after a song change, and the notification
     * is rebuilt so its pause icon matches the new state.
     */
    private void togglePlayPause()
    {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        } else {
            audioPlayer.resume();
        }
        updateNotification();

        if (LockScreenActivity.lockHandler != null) {
            LockScreenActivity.lockHandler.sendEmptyMessage(1);
        }
    }

    // play modes 1 and 2 step through the list, mode 3 picks a random song
    private void playPrevious()
    {
        // Example in mode 1 with 5 songs: index 0 wraps to 4. Mode 3 floors Math.random() * 5 to
        // 0..4 and may repeat the current song.
        switch(playMode) {
            case 1:
                if (currentIndex - 1 < 0) {
                    currentIndex = songs.size() - 1;
                } else {
                    currentIndex--;
                }
                break;
            case 2:
                if (currentIndex - 1 < 0) {
                    currentIndex = songs.size() - 1;
                } else {
                    currentIndex--;
                }
                break;
            case 3:
                currentIndex = (int) (Math.random() * songs.size());
                break;
        }

        Log.v("action", "handleActionUp" + currentIndex);
        playIndex(currentIndex);
    }

    private void playNext()
    {
        // Example in mode 1 with 5 songs: index 4 wraps to 0, and index 2 goes to 3.
        switch(playMode) {
            case 1:
                if (currentIndex + 1 >= songs.size()) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                break;
            case 2:
                if (currentIndex + 1 >= songs.size()) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                break;
            case 3:
                currentIndex = (int) (Math.random() * songs.size());
                break;
        }

        Log.v("action", "handleActionDown" + currentIndex);
        playIndex(currentIndex);
    }

    @Override
    public void onCreate() {
        Log.v("ACTION", "onCreate");
        // Stored statically because LoadSongsTask sends its dataComeAction broadcast through it.
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        notificationReceiver = new NotificationReciver();
        IntentFilter inf = new IntentFilter();
        inf.addAction(NotificationReciver.dataComeAction);
        inf.addAction(NotificationReciver.lastAction);
        inf.addAction(NotificationReciver.nextAction);
        inf.addAction(NotificationReciver.playTimeChangedAction);
        inf.addAction(NotificationReciver.lastAction);
        inf.addAction(NotificationReciver.nextAction);
        inf.addAction(NotificationReciver.pauseAction);
        inf.addAction(NotificationReciver.cancelAction);
        // Registered with the local broadcast manager, so only in-process local broadcasts reach
        // it; onDestroy unregisters it.
        broadcastManager.registerReceiver(notificationReceiver, inf);

        appContext = getApplicationContext();
        // Created before the progress thread starts, because ProgressTask calls isPlaying on it
        // every pass.
        audioPlayer = new AudioPlayer();
        new Thread(progressTask).start();

        // Restores the saved shake setting; applyShakeCut writes the value back to preferences.
        applyShakeCut(PreferenceUtils.getInstance(this)
                .prefs.getBoolean("shake_cut_song", false));

        // Register shake broadcast
        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("action_shake");
        shakeReceiver = new ShakeReceiver(this);
        // Registered on the context rather than the local manager, so a global "action_shake"
        // broadcast toggles shake-to-skip.
        registerReceiver(shakeReceiver, broadcastFilter);

        if(PreferenceUtils.getInstance(appContext).prefs.getBoolean("lock_screen", false))
        {
            Log.v("ACTION", "registerScreenOffBroadcast");
            registerScreenOffReceiver();
        }
    }


    /**
     * No-op until appContext is set, that is before the first onCreate; otherwise it builds the
     * receiver once and registers it on each call.
     */
    public static void registerScreenOffReceiver()
    {

        if (screenOffReceiver == null && appContext != null)
        {
            Log.v("ACTION", "new");
            screenOffReceiver = new ScreenOffBroadcast(appContext);
        }
        if (screenOffReceiver != null)
        {
            Log.v("ACTION", "registerBroadcast");
            screenOffReceiver.register();
        }

    }

    /**
     * Keeps the instance, so a later registerScreenOffReceiver reuses it.
     */
    public static void unregisterScreenOffReceiver()
    {
        if (screenOffReceiver != null)
        {
            screenOffReceiver.unregister();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (songs != null && songs.size() > 0) {
            Log.i("syso", String.valueOf(songs.get(0)));
        }

        // A null intent does nothing.
        if (intent != null) {
            String action = intent.getAction();

            if ("action.DOWN".equals(action)) {

                playNext();

            } else if ("action.UP".equals(action)) {

                playPrevious();

            } else if ("action.PLAY".equals(action)) {

                if (intent.hasExtra("extra.PATH")) {
                    playIndex(intent.getIntExtra("extra.PATH", 0));
                } else {
                    togglePlayPause();
                }

            }
        }
        // The system will not recreate the service on its own after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        broadcastManager.unregisterReceiver(notificationReceiver);
        unregisterReceiver(shakeReceiver);

        if (shakeDetector != null) shakeDetector.unregister();

        // Ends the ProgressTask loop within about one sleep interval.
        progressRunning = false;
        // The session id is read before release below, while the player still holds it.
        int audioSession = getAudioSessionId();
        // Tells audio-effect apps such as equalizers that this session is closing.
        Intent closeSession = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        closeSession.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSession);
        closeSession.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(closeSession);

        audioPlayer.release();
        audioPlayer = null;
        unregisterScreenOffReceiver();
    }

    /**
     * Throws a NullPointerException if called while audioPlayer is null.
     */
    public static int getAudioSessionId() {
        return audioPlayer.getAudioSessionId();
    }

    private void applyShakeCut(boolean shakeCut) {
        if (shakeCut) {
            // a detector already running is stopped before it is replaced
            if (shakeDetector != null)
                shakeDetector.unregister();
            shakeDetector = new ShakeDetector(AudioService.this);
            shakeDetector.register();
            // Registration and listener are set up in the same call, so a new detector replaces
            // the old one with the callback attached.
            shakeDetector.setListener(new ShakeCallback(this));
        } else {
            if (shakeDetector != null) {
                shakeDetector.unregister();
                shakeDetector.setListener(null);
            }
        }
        // The choice is persisted in both branches, so onCreate restores it next time.
        PreferenceUtils.getInstance(appContext)
                .put("shake_cut_song", shakeCut);
    }

    /**
     * Locks on the service so concurrent toggles cannot interleave replacing the detector.
     */
    public void setShakeCut(boolean shakeCut) {
        synchronized (this) {
            applyShakeCut(shakeCut);
        }
    }

    /**
     * Turns shake-to-skip on or off from the "isShake" extra; a missing extra turns it off.
     */
    public class ShakeReceiver extends BroadcastReceiver {

        final AudioService audioService;

        public ShakeReceiver(AudioService audioService) {
            super();
            this.audioService = audioService;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_shake".equals(intent.getAction())) {
                boolean isShake = intent.getBooleanExtra("isShake", false);
                Log.d("---", "--- shake receiver " + isShake);
                audioService.setShakeCut(isShake);
            }
        }
    }

    /**
     * Returns early when there is no song at currentIndex, so no notification is built for an
     * empty or out-of-range queue.
     */
    private void updateNotification() {
        if (songs == null || songs.isEmpty() || currentIndex >= songs.size())
            return;

        AudioInfo audioInfo = songs.get(currentIndex);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_control1);
        ComponentName comp = new ComponentName(getPackageName(),
                NotificationReciver.class.getName());
        // Each getBroadcast call registers the intent as it stands at that moment, so reusing it
        // with a new action gives each button its own action; request codes 1 to 4 also keep them
        // apart.
        Intent intent = new Intent();
        intent.setComponent(comp);

        intent.setAction(NotificationReciver.pauseAction);
        PendingIntent btPause = PendingIntent.getBroadcast(this
                .getApplicationContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_notifi_pause, btPause);

        intent.setAction(NotificationReciver.nextAction);
        PendingIntent btNext = PendingIntent.getBroadcast(this
                .getApplicationContext(), 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_notifi_next, btNext);

        intent.setAction(NotificationReciver.cancelAction);
        PendingIntent btStop = PendingIntent.getBroadcast(this
                .getApplicationContext(), 3, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_notifi_stop, btStop);

        intent.setAction(NotificationReciver.lastAction);
        PendingIntent btPrev = PendingIntent.getBroadcast(this
                .getApplicationContext(), 4, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.iv_notifi_prev, btPrev);

        // Songs from the system library get art from the album-art URI with their album id
        // appended. Scanned songs use their stored cover path. Other source types keep the
        // layout's default image.
        if ("SrcFromSysDb".equals(audioInfo.getSourceType())) {
            Uri uri = ContentUris.withAppendedId(AudioUtils.ALBUM_ART_URI,
                    Long.parseLong(audioInfo.getAlbumId()));
            if (uri != null) {
                rv.setImageViewUri(R.id.iv_notifi_icon, uri);
            } else {
                rv.setImageViewResource(R.id.iv_notifi_icon, R.drawable.icon_cover_default);
            }
        } else if ("SrcFromScan".equals(audioInfo
                .getSourceType())) {
            String imgPath = audioInfo.getCoverUri();
            if (! TextUtils.isEmpty(imgPath)) {
                rv.setImageViewUri(R.id.iv_notifi_icon, Uri.parse(imgPath));
            } else {
                rv.setImageViewResource(R.id.iv_notifi_icon, R.drawable.icon_cover_default);
            }
        }
        // Chooses the pause-button icon from whether the player is currently playing.
        if (audioPlayer.isPlaying()) {
            rv.setImageViewResource(R.id.iv_notifi_pause, R.drawable.icon_play_pause_small_geay);
        } else {
            rv.setImageViewResource(R.id.iv_notifi_pause, R.drawable.icon_play_grey);
        }
        rv.setTextViewText(R.id.tv_notifi_title, audioInfo.getTitle());
        rv.setTextViewText(R.id.tv_notifi_singer, audioInfo.getSinger());

        notification = new Notification.Builder(this).getNotification();
        notification.contentView = rv;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.icon_cover_default;

        Intent intentTop = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        notification.contentIntent = PendingIntent.getActivity(this, 0,
                intentTop, 0);
        // The fixed id 1001 makes every call replace the same notification while keeping the
        // service in the foreground.
        startForeground(1001, notification);

    }

}
