/*
 * Shows the now-playing screen for the song at AudioService.currentIndex, reading playback state
 * from AudioService's static fields and sending commands back through its static start methods.
 * onCreate binds the views and mirrors play mode, duration, position, favorite flag and cover. It
 * then starts a cover update thread, only when a song exists, and a lyric-scroll thread; both are
 * built from helper runnables that receive this activity. Clicks switch between the cover view and
 * the lyric view, change the shared play mode, and write favorite flags through the DAO session.
 * The seekbar skin follows the theme through applyTheme, which BaseActivity calls on start and on
 * theme changes.
 */
package com.teltario.musicplayer.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.util.SkinPreferences;
import com.teltario.musicplayer.view.LrcView;
import com.teltario.musicplayer.view.NowPlayPopWindow;
import com.teltario.musicplayer.view.VedioPlayView;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almerix.filechoose.dialog.FileChooserDialog;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ActivityAudioPlay extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares one flag; it is set true in onCreate and false in
     * onDestroy.
     */
    static boolean isActive = true;

    /**
     * Public and static so code outside this activity can post to it; each onCreate replaces it
     * with a new AudioPlayHandler and hands it to the cover view.
     */
    public static Handler uiHandler;

    private ImageView playModeButton, playListButton, chooseLrcButton;

    TextView titleView, seekStartView, seekEndView;

    SeekBar seekBar;

    /**
     * Song at AudioService.currentIndex when onCreate ran; it stays null when the queue is empty
     * or the index is out of range, and the favorite and lyric-choose clicks check for that.
     */
    AudioInfo currentSong;

    /**
     * Recycled and set to null in onDestroy if still held.
     */
    Bitmap cover;

    private ImageView prevButton, nextButton, backButton, favoriteButton;
    ImageView playButton;
    LrcView lrcView;
    Context context;

    SimpleDraweeView coverView;

    DaoSession songDataManager;

    NowPlayPopWindow nowPlayPopWindow;
    private float touchStartX = 0;
    private float touchStartY = 0;
    private int lrcLineSpacing = 46;
    private LinearLayout lrcNoticeLayout;

    VedioPlayView videoView;

    private Thread lrcScrollThread;



    /**
     * Wall-clock milliseconds of the latest onStart, used by onStop to compute whole seconds on
     * screen.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // The translucent status bar flag needs API 19 or later; older devices keep the default
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        context = this;
        isActive = true;
        songDataManager = AsusMusicPlayerApplication.getDaoSession();

        videoView = (VedioPlayView) findViewById(R.id.mpv);
        videoView.setOnClickListener(this);

        prevButton = (ImageView) findViewById(R.id.btn_prev);
        prevButton.setOnClickListener(this);

        playButton = (ImageView) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        favoriteButton = (ImageView) findViewById(R.id.iv_favorite);
        favoriteButton.setOnClickListener(this);

        playModeButton = (ImageView) findViewById(R.id.btn_play_mode);
        playModeButton.setOnClickListener(this);

        playListButton = (ImageView) findViewById(R.id.btn_play_list);
        playListButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_play_title);
        seekBar = (SeekBar) findViewById(R.id.play_seekbar);
        seekStartView = (TextView) findViewById(R.id.tv_seekbar_start);
        seekEndView = (TextView) findViewById(R.id.tv_seekbar_end);

        lrcView = (LrcView) findViewById(R.id.lrc);
        lrcView.setOnClickListener(this);

        chooseLrcButton = (ImageView)findViewById(R.id.iv_choose_lrc);
        chooseLrcButton.setOnClickListener(this);
        lrcNoticeLayout = (LinearLayout)findViewById(R.id.ll_to_lrc_notice);

        coverView = (SimpleDraweeView) findViewById(R.id.frcso_main);

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(getApplicationContext());
        // isFirstPlay defaults to true, so the notice layout shows until a click on the cover view
        // or the lyric view stores false.
        boolean isFirstPlay = preferenceUtils.prefs.getBoolean("isFirstPlay", true);
        if(!isFirstPlay){
            lrcNoticeLayout.setVisibility(View.GONE);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        uiHandler = new AudioPlayHandler(this);
        videoView.setUiHandler(uiHandler);

        // The icon mirrors the shared AudioService.playMode; a value other than 1, 2 or 3 keeps
        // the icon from the layout.
        if (AudioService.playMode == 1) {
            playModeButton.setImageResource(R.drawable.icon_liebiao);
        } else if (AudioService.playMode == 2) {
            playModeButton.setImageResource(R.drawable.icon_danqu);
        } else if (AudioService.playMode == 3) {
            playModeButton.setImageResource(R.drawable.icon_suiji);
        }

        if (AudioService.songs != null && !AudioService.songs.isEmpty()){
            // Guards against an index beyond the queue; in that case currentSong stays null and no
            // update thread starts.
            if (AudioService.currentIndex < AudioService.songs.size()) {
                currentSong = AudioService.songs.get(AudioService.currentIndex);

                // Duration is stored as text and parsed to become the seekbar max; null or
                // non-numeric text makes parseInt throw and onCreate fails.
                int total = Integer.parseInt(currentSong.getDuration());
                seekBar.setMax(total);
                // Position is read only when a player exists; otherwise the progress and the start
                // label keep their layout defaults.
                if(AudioService.audioPlayer != null) {
                    seekBar.setProgress(AudioService.audioPlayer.getCurrentPosition());
                }
                titleView.setText(currentSong.getTitle());
                if(AudioService.audioPlayer != null) {
                    seekStartView.setText(AudioUtils.formatTime(Long.valueOf(AudioService.audioPlayer.getCurrentPosition())));
                }
                seekEndView.setText(AudioUtils.formatTime(Long.valueOf(total)));
                // Only the exact string "1" counts as a favorite; null or any other value shows
                // the empty icon.
                if ("1".equals(currentSong.getFavorite())){
                    favoriteButton.setImageResource(R.drawable.icon_favorite);
                } else {
                    favoriteButton.setImageResource(R.drawable.icon_favorite_no);
                }


                // Both branches reset isInited and set the cover the same way; they differ only in
                // the play-button icon and in whether the cover view plays or pauses.
                if(AudioService.audioPlayer != null && AudioService.audioPlayer.isPlaying()){
                    playButton.setImageResource(R.drawable.icon_play_pause);
                    videoView.isInited = false;
                    Bitmap albumCover = null;
                    // Songs from the system media database get artwork looked up by media id and
                    // album id, and a missing id leaves the cover null. Other songs pass their
                    // stored cover URI string.
                    if ("SrcFromSysDb".equals(currentSong.getSourceType())){
                        if (currentSong.getMediaId() != null && currentSong.getAlbumId() != null){
                            albumCover = AudioUtils.getArtwork(context,
                                    Long.parseLong(currentSong.getMediaId()),
                                    Long.parseLong(currentSong.getAlbumId()), false,false);
                        }
                        videoView.setCover(albumCover);
                    } else {
                        String path = currentSong.getCoverUri();
                        videoView.setCover(path);
                    }
                    videoView.play();
                }else {
                    videoView.isInited = false;
                    Bitmap albumCover = null;
                    if ("SrcFromSysDb".equals(currentSong.getSourceType())) {
                        if (currentSong.getMediaId() != null && currentSong.getAlbumId() != null) {
                            albumCover = AudioUtils.getArtwork(context,
                                    Long.parseLong(currentSong.getMediaId()),
                                    Long.parseLong(currentSong.getAlbumId()), false, false);
                        }
                        videoView.setCover(albumCover);
                    } else {
                        String path = currentSong.getCoverUri();
                        videoView.setCover(path);
                    }
                    playButton.setImageResource(R.drawable.icon_play);
                    videoView.pause();
                }

                // Started only when a song was found, unlike the lyric thread below.
                new Thread(updateTask).start();
            }
        }
        // Called even when currentSong is null, in which case loadLrc does nothing.
        loadLrc(currentSong);

        // Started on every onCreate, whatever the state of the queue.
        lrcScrollThread = new Thread(new LrcScrollRunnable(this));
        lrcScrollThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after BaseActivity.onStart has already applied the theme and registered the
        // preference listener.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Integer division drops the fraction: 2,999 ms on screen gives 2.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("duration", duration + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_favorite:
                // Toggles between "1" and "0" and saves the change through the DAO; any value
                // other than "1", null included, becomes "1".
                if(currentSong != null){
                    if ("1".equals(currentSong.getFavorite())){
                        favoriteButton.setImageResource(R.drawable.icon_favorite_no);
                        currentSong.setFavorite("0");
                        songDataManager.getAudioInfoDao().update(currentSong);
                    } else {
                        favoriteButton.setImageResource(R.drawable.icon_favorite);
                        currentSong.setFavorite("1");
                        songDataManager.getAudioInfoDao().update(currentSong);
                    }

                }
                break;
            // Tapping the cover view switches to lyrics and tapping the lyric view switches back.
            // Both store isFirstPlay as false, so later onCreate calls hide the notice.
            case R.id.mpv:
                videoView.setVisibility(View.GONE);
                lrcView.setVisibility(View.VISIBLE);
                chooseLrcButton.setVisibility(View.VISIBLE);
                PreferenceUtils iPreferenceUtils = PreferenceUtils.getInstance(getApplicationContext());
                iPreferenceUtils.put("isFirstPlay", false);
                lrcNoticeLayout.setVisibility(View.GONE);
                break;
            case R.id.lrc:
                lrcView.setVisibility(View.GONE);
                chooseLrcButton.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(getApplicationContext());
                preferenceUtils.put("isFirstPlay", false);
                lrcNoticeLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_choose_lrc:
                if(currentSong != null) {
                    chooseLrcFile(currentSong);
                }
                break;
            // A mode other than 1, 2 or 3 is left unchanged and keeps its icon.
            case R.id.btn_play_mode:
                // cycles list order -> single -> shuffle -> list order
                if (AudioService.playMode == 1) {
                    AudioService.playMode = 2;
                    playModeButton.setImageResource(R.drawable.icon_danqu);
                }else if(AudioService.playMode == 2) {
                    AudioService.playMode = 3;
                    playModeButton.setImageResource(R.drawable.icon_suiji);
                } else if (AudioService.playMode == 3) {
                    AudioService.playMode = 1;
                    playModeButton.setImageResource(R.drawable.icon_liebiao);
                }
                break;
            case R.id.btn_prev:
                // Prev and next act only on a non-empty queue; the service is told first, then the
                // cover view steps along.
                if (AudioService.songs != null && !AudioService.songs.isEmpty()){
                    AudioService.startActionUp(context);
                    videoView.prev();
                }
                break;

            case R.id.btn_play:
                if (AudioService.songs != null && !AudioService.songs.isEmpty()){
                    // MainActivity.playStarted is shared: while it is false, a press starts the
                    // queue at index 0, and later presses call startPlay. The cover view then
                    // flips between play and pause by its own state, not the service's.
                    if(!MainActivity.playStarted){
                        MainActivity.playStarted = true;
                        AudioService.startPlayAt(context,0);
                    }
                    else {
                        AudioService.startPlay(context);
                    }
                    if(videoView.isPlay()){
                        videoView.pause();
                    }else{
                        videoView.play();
                    }
                }
                break;

            case R.id.btn_next:
                if (AudioService.songs != null && !AudioService.songs.isEmpty()){
                    AudioService.startActionDown(context);
                    videoView.next();
                }
                break;

            case R.id.btn_play_list:
                // Each click builds a new popup from the current queue; the play-mode button only
                // supplies the window for showAtLocation, at bottom center.
                nowPlayPopWindow = new NowPlayPopWindow(this, AudioService.songs,
                        playlistItemListener);
                nowPlayPopWindow.showAtLocation(
                        (View) this.findViewById(R.id.btn_play_mode),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
                break;

        }
    }

    /**
     * PlayItemClickListener receives this activity and handles taps on the popup's song rows.
     */
    AdapterView.OnItemClickListener playlistItemListener = new PlayItemClickListener(this);

    private void chooseLrcFile(AudioInfo currentSong) {
        // The dialog is shown before its listener is attached; FileChooseCallback gets both this
        // activity and the song the chosen path is for.
        FileChooserDialog fcDialog = new FileChooserDialog(context, false);
        fcDialog.show();
        fcDialog.setPathSelectedListener(new FileChooseCallback(this, currentSong));
    }

    /**
     * Field initializers run before onCreate, so these helper objects get the activity before its
     * views are bound.
     */
    Runnable updateTask = new CoverLoader(this);

    private View.OnClickListener viewClickListener = new DismissClickListener(this);

    /**
     * Called by BaseActivity on every onStart and whenever a theme key changes; an empty or
     * unrecognised theme leaves the seekbar drawables as they were.
     */
    @Override
    protected void applyTheme() {
        String theme = SkinPreferences.getInstance(context).getCurThemeType();
        if (!TextUtils.isEmpty(theme)) {
            if (theme.equals("themeDefault")) {
                // Each theme replaces both the thumb and the progress drawable, loaded through the
                // application context.
                seekBar.setThumb(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_seekbar_default));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.seekbar_horizontal));
            } else if (theme.equals("themeBlue")){
                seekBar.setThumb(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_seekbar_blue));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.seekbar_horizontal_blue));
            } else if (theme.equals("themeGreen")){
                seekBar.setThumb(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_seekbar_green));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.seekbar_horizontal_green));
            } else if (theme.equals("themeOrange")){
                seekBar.setThumb(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_seekbar_orange));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.seekbar_horizontal_orange));
            } else if (theme.equals("themeRed")){
                seekBar.setThumb(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_seekbar_red));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.seekbar_horizontal_red));
            } else if (theme.equals("themeDarkblue")){
                seekBar.setThumb(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.icon_seekbar_darkblue));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.seekbar_horizontal_darkblue));
            }
        }
    }

    /**
     * Uses the song's stored lyric path when it is set. Otherwise it builds <external
     * storage>/musicplayer/lrc/<title>.lrc and creates the folder if it is missing, so the title
     * "Rain" gives .../musicplayer/lrc/Rain.lrc. Null audioInfo does nothing.
     */
    void loadLrc(AudioInfo audioInfo) {
        if (audioInfo != null){
            String lrcPath = audioInfo.getLrcUri();
            if (lrcPath == null) {
                File lrcFolder = new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/musicplayer/lrc/");
                if (!(lrcFolder.exists() && lrcFolder.isDirectory())) {
                    lrcFolder.mkdirs();
                }
                lrcPath = Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/musicplayer/lrc/" + audioInfo.getTitle() + ".lrc";
            }
            Log.i(logTag, "Bind " + lrcPath);
            lrcView.readLrc(lrcPath);
            lrcView.setTextSize();
            // A fixed vertical offset of 350 is applied after each load.
            lrcView.setOffsetY(350);
        }
    }


    /**
     * LrcHandler and InvalidateRunnable both receive this activity when it is constructed.
     */
    Handler progressHandler = new LrcHandler(this);

    Runnable refreshTask = new InvalidateRunnable(this);

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the shared flag is already false while the activity
        // tears down.
        isActive = false;
        // Only a bitmap not yet recycled is recycled, and the field is nulled so later code cannot
        // reach the recycled bitmap.
        if(cover != null && !cover.isRecycled()) {
            cover.recycle();
            cover = null;
        }
        super.onDestroy();
    }
}
