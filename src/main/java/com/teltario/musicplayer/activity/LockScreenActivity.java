/*
 * Shows the current song over the lock screen and lets the user go to the previous or next song,
 * play or pause, open the main screen, or ask to turn the lock screen off. onCreate reads the
 * static playlist, index and player shared through AudioService. If there is no usable playlist,
 * it first loads every stored song from the database. It then fills the title, singer, times,
 * seekbar, cover art and play icon. Progress updates run only between onResume and onPause. Button
 * clicks call the static AudioService actions, and the new LockScreenHandler for this instance is
 * published in the static lockHandler.
 */
package com.teltario.musicplayer.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.activity.swipe.SwipeUpBaseActivity;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.ProgressUpdater;
import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.util.HashMap;

/**
 * Activity reached by swiping up; it keeps no playback state of its own and reads everything from
 * the AudioService statics each time it is created.
 */
public class LockScreenActivity extends SwipeUpBaseActivity implements View.OnClickListener {
    SeekBar seekBar;
    TextView titleText, singerText, startTimeText, endTimeText;
    private ImageView prevButton;
    ImageView playButton;
    private ImageView nextButton, iconButton, offButton;
    SimpleDraweeView audioImage;
    private SimpleDraweeView ganImage;
    private ProgressUpdater progressUpdater;

    Context context;

    /**
     * Static so code outside this activity can reach the current lock screen; it is replaced at
     * the end of every onCreate.
     */
    public static Handler lockHandler;
    AudioInfo audioInfo;

    private DaoSession daoSession;

    /**
     * Set in onStart and read in onStop to measure how long the screen was visible.
     */
    private long startTime;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the content draw under the status bar; on API 21 and later the bar is also made
        // transparent, so the layout fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);

        context = this;

        titleText = (TextView) findViewById(R.id.tv_lock_title);
        singerText = (TextView) findViewById(R.id.tv_lock_singer);
        startTimeText = (TextView) findViewById(R.id.tv_seekbar_start);
        endTimeText = (TextView) findViewById(R.id.tv_seekbar_end);
        prevButton = (ImageView) findViewById(R.id.iv_lock_prev);
        prevButton.setOnClickListener(LockScreenActivity.this);
        playButton = (ImageView) findViewById(R.id.iv_lock_play);
        playButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.iv_lock_next);
        nextButton.setOnClickListener(this);
        iconButton = (ImageView) findViewById(R.id.iv_icon);
        iconButton.setOnClickListener(this);
        offButton = (ImageView) findViewById(R.id.iv_off);
        offButton.setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.play_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        audioImage = (SimpleDraweeView) findViewById(R.id.fiv_lock_audio);
        ganImage = (SimpleDraweeView) findViewById(R.id.fiv_lock_gan);

        setLockScreenFlags();
        // Reloads when there is no list, the list is empty or the index is past the end, e.g. 3
        // songs with currentIndex 3.
        if (AudioService.songs == null || AudioService.songs.isEmpty()
                || AudioService.currentIndex >= AudioService
                .songs.size()) {
            // no current playlist: load the songs from the database
            daoSession = AsusMusicPlayerApplication.getDaoSession();
            // Replaces the shared playlist with every stored AudioInfo row and restarts at the
            // first song, so AudioService sees the same list.
            AudioService.songs = daoSession.getAudioInfoDao().queryBuilder().list();
            AudioService.currentIndex = 0;
            // The database can also be empty; then nothing is filled in and the views keep their
            // layout defaults.
            if (AudioService.songs != null && !AudioService.songs.isEmpty() && AudioService.currentIndex < AudioService
                    .songs.size()) {
                audioInfo = AudioService.songs.get(AudioService.currentIndex);
                // The duration string becomes the seekbar maximum, in the same unit as the player
                // position used for progress; a non-numeric value throws NumberFormatException.
                int total = Integer.parseInt(audioInfo.getDuration());
                seekBar.setMax(total);
                if (AudioService.audioPlayer != null) {
                    seekBar.setProgress(AudioService.audioPlayer.getCurrentPosition());
                }
                titleText.setText(audioInfo.getTitle());
                singerText.setText(audioInfo.getSinger());
                if (AudioService.audioPlayer != null)
                    startTimeText.setText(AudioUtils.formatTime(Long.valueOf(AudioService.audioPlayer.getCurrentPosition()).longValue()));
                endTimeText.setText(AudioUtils.formatTime(Long.valueOf(total).longValue())
                );

                // Songs from the system media store get their art from ALBUM_ART_URI plus the
                // album id. Other songs use their cover URI only when it is non-empty. ganImage is
                // hidden only when art is set, so it stays visible when there is no cover.
                if ("SrcFromSysDb".equals(audioInfo.getSourceType())) {
                    Uri albumArtUri = ContentUris.withAppendedId(AudioUtils
                            .ALBUM_ART_URI, Long.parseLong(audioInfo.getAlbumId()));
                    ganImage.setVisibility(View.GONE);
                    audioImage.setImageURI(albumArtUri);
                } else {
                    String albumUrl = audioInfo.getCoverUri();
                    if (!TextUtils.isEmpty(albumUrl)) {
                        ganImage.setVisibility(View.GONE);
                        audioImage.setImageURI(Uri.parse(albumUrl));
                    }
                }
                // A missing player counts as not playing, so it gets the same icon as a paused
                // player.
                if (AudioService.audioPlayer != null && AudioService.audioPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.icon_lock_play);
                } else {
                    playButton.setImageResource(R.drawable.icon_lock_stop);
                }
            }
        } else {
            // The index was checked to be in range above, so this get cannot fail; the rest
            // repeats the filling done after a database load.
            audioInfo = AudioService.songs.get(AudioService.currentIndex);
            int total = Integer.parseInt(audioInfo.getDuration());
            seekBar.setMax(total);
            if (AudioService.audioPlayer != null) {
                seekBar.setProgress(AudioService.audioPlayer.getCurrentPosition());
            }
            titleText.setText(audioInfo.getTitle());
            singerText.setText(audioInfo.getSinger());
            if (AudioService.audioPlayer != null) {
                startTimeText.setText(AudioUtils.formatTime(Long.valueOf(AudioService.audioPlayer.getCurrentPosition()).longValue()));
            }
            endTimeText.setText(AudioUtils.formatTime(Long.valueOf(total).longValue())
            );

            if ("SrcFromSysDb".equals(audioInfo.getSourceType())) {
                Uri albumArtUri = ContentUris.withAppendedId(AudioUtils
                        .ALBUM_ART_URI, Long.parseLong(audioInfo.getAlbumId()));
                ganImage.setVisibility(View.GONE);
                audioImage.setImageURI(albumArtUri);
            } else {
                String albumUrl = audioInfo.getCoverUri();
                if (!TextUtils.isEmpty(albumUrl)) {
                    ganImage.setVisibility(View.GONE);
                    audioImage.setImageURI(Uri.parse(albumUrl));
                }
            }


            if (AudioService.audioPlayer != null && AudioService.audioPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.icon_lock_play);
            } else {
                playButton.setImageResource(R.drawable.icon_lock_stop);
            }
        }


        // Assigned last, after every view is set up.
        lockHandler = new LockScreenHandler(this);
    }


    private void setLockScreenFlags() {
        // Shows this window above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Asks the system to dismiss the keyguard while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Creates the updater once and reuses it on each resume; only start is called again.
     */
    private void startProgressUpdates() {
        if (progressUpdater == null) {
            progressUpdater = new ProgressUpdater(LockScreenActivity.this, new LockProgressRunnable(this));
        }
        progressUpdater.start();
    }

    /**
     * Stops the updates while the activity is not in the foreground; the null check covers a pause
     * with no updater created.
     */
    private void stopProgressUpdates() {
        if (progressUpdater != null) {
            progressUpdater.stop();
        }
    }

    /**
     * Leaving the body empty keeps back from finishing the activity, so the user has to use the
     * buttons.
     */
    @Override
    public void onBackPressed() {
        // back is ignored on the lock screen
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }


    @Override
    protected void onStop() {
        super.onStop();
        long now = System.currentTimeMillis();

        // Milliseconds since onStart, integer-divided into whole seconds, e.g. 2500 ms gives 2.
        long elapsed = now - startTime;
        elapsed = elapsed / 1000;
        HashMap<String, String> durationMap = new HashMap<>();

        durationMap.put("duration", "" + elapsed);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopProgressUpdates in onPause, so updates run only while the screen is in
        // the foreground.
        startProgressUpdates();

    }

    @Override
    protected void onPause() {
        super.onPause();

        stopProgressUpdates();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lock_prev:
                // Previous, play and next do nothing when there is no playlist, so AudioService is
                // never called with an empty list.
                if (AudioService.songs == null || AudioService.songs.isEmpty()) {
                    break;
                } else {
                    AudioService.startActionUp(context);

                }
                break;

            case R.id.iv_lock_play:
                if (AudioService.songs == null || AudioService.songs.isEmpty()) {
                    break;
                } else {
                    // The flag is shared with MainActivity. If playback has not started yet, the
                    // first press starts the first song (index 0) and sets the flag. Later presses
                    // call startPlay.
                    if (!MainActivity.playStarted) {
                        MainActivity.playStarted = true;
                        AudioService.startPlayAt(context, 0);
                        break;
                    }
                    AudioService.startPlay(context);

                }

                break;


            case R.id.iv_lock_next:
                if (AudioService.songs == null || AudioService.songs.isEmpty()) {
                    break;
                } else {
                    AudioService.startActionDown(context);

                }
                break;


            case R.id.iv_icon: {
                Intent intent = new Intent();
                // Opens the main screen and finishes this one, so the lock screen does not stay in
                // the back stack.
                intent.setClass(this, MainActivity.class);
                startActivity(intent);


                finish();
                break;
            }
            case R.id.iv_off:
                // Reuses the playlist-creation dialog as a yes/no prompt. The file name field is
                // hidden, the tips line shows the lock-off notice, and OK and cancel get listeners
                // bound to this activity and the dialog.
                CreatPlayListDialog dialog = new CreatPlayListDialog(context);
                dialog.setContentView(R.layout.creat_playlist_dialog);
                final EditText fileNameInput = (EditText) dialog.findViewById(R.id.etFileName);
                Button save = (Button) dialog.findViewById(R.id.btnSave);
                save.setText(R.string.OK);
                Button cancel = (Button) dialog.findViewById(R.id.btnCancel);
                cancel.setText(R.string.cancel);

                TextView tvTips = (TextView) dialog.findViewById(R.id.tv_file_tips);
                tvTips.setText(R.string.lock_off_notice);

                fileNameInput.setVisibility(View.GONE);

                save.setOnClickListener(new LockOffConfirmListener(this, dialog));

                cancel.setOnClickListener(new LockOffCancelListener(this, dialog));

                dialog.show();
                break;

            default:
                break;
        }
    }

}
