/*
 * Runs the music player's main screen: it lays out the top bar, a mini player bar and a fragment
 * container, and drives playback through the static state and start methods of AudioService.
 * onCreate adds MainFragment, imports songs from the system media store when the song database is
 * empty, and runs once-per-launch bookkeeping in shared preferences: a launch counter, first-run
 * setup, a rate dialog, a one-time dialog and a reminder alarm. Fragment callbacks swap the
 * fragment in R.id.fg_main and reconfigure the top bar. The static flags isMainPage and
 * isNamedList record where the user is, and the left top button reads them to decide where to go.
 * Search text is sent as Messages to whichever fragment Handlers registered through the three
 * setters.
 */
package com.teltario.musicplayer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.teltario.musicplayer.activity.ActivityAudioPlay;
import com.teltario.musicplayer.activity.BaseActivity;
import com.teltario.musicplayer.activity.SettingActivity;
import com.teltario.musicplayer.activity.ThemesActivity;
import com.teltario.musicplayer.fragment.AllSongsFragment;
import com.teltario.musicplayer.fragment.AudioListFragment;
import com.teltario.musicplayer.fragment.MainFragment;
import com.teltario.musicplayer.fragment.PlaylistCallback;
import com.teltario.musicplayer.fragment.SelectionMarker;
import com.teltario.musicplayer.fragment.SingerOrAlbumListener;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.teltario.musicplayer.util.LaunchRecorder;
import com.teltario.musicplayer.util.LocalAlarmNotificationReceiver;
import com.teltario.musicplayer.util.PathHasher;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.util.SkinPreferences;
import com.teltario.musicplayer.view.CreatPlayListDialog;
import com.teltario.musicplayer.view.RateDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;

import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import minelin.musicplayer.AdConfig;
import minelin.musicplayer.Tracker;

public class MainActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, OnSeekBarChangeListener,
        SelectionMarker, PlaylistCallback, SingerOrAlbumListener {

    private ImageView ivTopToolsLeft;
    private ImageView ivTopToolsRight;
    private ImageView ivTopToolsMiddle;
    private LinearLayout llTopToolsLeft;
    /**
     * Static, so it survives across instances of this activity in the same process. The first
     * press of the play button while it is false starts at index 0. Once it is true, the button
     * calls startPlay instead.
     */
    public static boolean playStarted = false;
    private LinearLayout llTopToolsRight;
    private RelativeLayout layoutVoice;
    private SeekBar seekBarVoice;
    Context context;
    /**
     * Static Handler that onCreate sets to a MainActivityHandler bound to the newest instance.
     * Other code reaches this screen through it.
     */
    public static Handler mainHandler;
    private LinearLayout llPlaySmallBottom;
    SimpleDraweeView audioImage;
    private LinearLayout llGotoPlay;
    private FragmentManager fragmentManager;
    private MainFragment mainFragment;
    private AudioListFragment audioListFragment;
    private String intentAction;
    private DaoSession daoSession;
    private SimpleDraweeView mainBackground;
    private LinearLayout llTop;
    private LinearLayout llBg;
    /**
     * Launch counter read from the "mStartIndex" preference. updateStartIndex reads it before
     * storing the incremented value, and recordLogin and scheduleAlarm read it again after that,
     * so its meaning depends on which step last wrote it.
     */
    private int startIndex;
    RateDialog rateDialog;
    private RelativeLayout mainLayout;
    /**
     * True while MainFragment fills the container. Together with isNamedList it picks one of three
     * actions for the left top button in onClick.
     */
    public static boolean isMainPage = true;
    String themeName;
    private RelativeLayout rlNormal;
    private LinearLayout llSearch;
    private LinearLayout llRightCancel;
    EditText etSearch;
    Handler songsHandler;
    Handler playlistHandler;
    Handler searchResultHandler;
    /**
     * Set to true only by onSingerOrAlbumSelected. It makes the left top button go back to the
     * all-songs list instead of the main page.
     */
    public static boolean isNamedList = false;
    private long launchTime;
    /**
     * Item id of the last singer or album list. It is passed back as the "type" argument when the
     * left button rebuilds AllSongsFragment.
     */
    public int listType;
    private TextView tvTopToolsMiddle;
    TextView tvPlaySmallTitle;
    TextView tvPlaySmallSinger;
    ImageView btnPlay;
    private ImageView btnPlayUp;
    private ImageView btnPlayDown;
    /**
     * Request code for the storage permission that initPlaylist asks for. handleStoragePermission
     * matches on it to run the media import once the permission is granted.
     */
    private final int firstRequestCode = 1;
    /**
     * Shared by two separate callbacks: the ThemesActivity result in onActivityResult and the
     * permission request in requestStoragePermission.
     */
    private final int secondRequestCode = 2;
    /**
     * True only after the all-songs list is opened from onPlaylistSelected. While it is set, the
     * right top button opens the search bar instead of the settings screen.
     */
    private boolean isAllSongsMode = false;
    private boolean themeChanged = false;

    @Override
    public void onBackPressed() {
        // AdConfig gets the back event before the default handling finishes the activity.
        AdConfig.onBackPress(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Tracking and ad loading run before the views are set up. The four loadAds keys match the
        // showAds calls in onClick and onPlaylistSelected.
        Tracker.track(this, 1);
        AdConfig.loadAndShowAds("startapp", this);
        AdConfig.loadAds("ChangeFragment_Click",this);
        AdConfig.loadAds("ThemesActivity_Click",this);
        AdConfig.loadAds("SettingActivity_Click",this);
        AdConfig.loadAds("ActivityAudioPlay_Click",this);
        context = this;
        // Must run before refreshPlayerBar, which writes to btnPlay, audioImage and the title
        // views that are looked up here.
        initViews();
        intentAction = getIntent().getAction();
        launchTime = System.currentTimeMillis();
        refreshPlayerBar();
        fragmentManager = getSupportFragmentManager();
        // On a freshly created instance this field is always null, so a new MainFragment is built
        // each time. The left top button reuses this same instance later.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        // The main fragment is added once here, unless a recreated screen restores the fragment
        // it showed. Later navigation replaces whatever fills R.id.fg_main.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fg_main, mainFragment).commit();
        }
        // Set before the delayed PathLoadRunnable is posted, so the runnable can find this handler
        // when it runs.
        mainHandler = new MainActivityHandler(this);
        if (Intent.ACTION_VIEW.equals(intentAction)) {
            // For a VIEW intent, such as opening an audio file from another app, the path is
            // loaded 350 ms later on the main thread's looper, because the Handler is created on
            // the UI thread. This gives the first layout and fragment commit time to finish.
            new Handler().postDelayed(new PathLoadRunnable(this), 350);
        }
        // The order matters. handleFirstLogin stores the default theme and background,
        // initPlaylist may start the media import, and updateStartIndex leaves the field holding
        // the counter as it was read but stores counter + 1.
        handleFirstLogin();
        initPlaylist();
        updateStartIndex();

        // Checks the value read before the increment. A stored counter of 5 shows the dialog,
        // which happens on the sixth launch, since the first launch reads 0.
        showRateDialog();

        showGotoPlayDialog();

        // Reads the counter back after updateStartIndex stored its increment, so from here on
        // startIndex holds the new value.
        recordLogin();

        // Cancels any pending reminder first, then sets a new one. Both calls build the same
        // PendingIntent, so only one reminder is ever scheduled.
        scheduleAlarm(false);
        scheduleAlarm(true);

    }

    /**
     * Maps the stored launch counter to a start type for LaunchRecorder, then stores the counter
     * plus one.
     */
    private void updateStartIndex() {
        SharedPreferences pref = PreferenceUtils.getInstance(this.getApplicationContext()).prefs;
        this.startIndex = pref.getInt("mStartIndex", 0);
        int startType;
        // Counter 0 gives type 1, counter 2 gives type 2, and every other value, including 1,
        // gives type 4. For example, a stored 3 records type 4 and stores 4.
        if (startIndex == 0) {
            startType = 1;
        } else if (startIndex == 2) {
            startType = 2;
        } else {
            startType = 4;
        }
        long interval = LaunchRecorder.getLastLaunchTime(this);
        if (interval > 0 && System.currentTimeMillis() - interval < 4 * 3600 * 1000) {
        }
        LaunchRecorder.setStartType(this, startType);
        // The field itself keeps the value as read, not the stored increment. showRateDialog
        // depends on this.
        PreferenceUtils.getInstance(this.getApplicationContext()).put("mStartIndex", startIndex + 1);
    }

    public void initViews() {
        layoutVoice = (RelativeLayout) findViewById(R.id.layout_voice);
        seekBarVoice = (SeekBar) findViewById(R.id.seekbar_voice);
        btnPlayUp = (ImageView) findViewById(R.id.btn_paly_up);
        btnPlayDown = (ImageView) findViewById(R.id.btn_play_down);
        btnPlay = (ImageView) findViewById(R.id.btn_play);
        llPlaySmallBottom = (LinearLayout) findViewById(R.id.play_small_bottom);
        audioImage = (SimpleDraweeView) findViewById(R.id.fiv_audio);
        llGotoPlay = (LinearLayout) findViewById(R.id.ll_goto_play);
        ivTopToolsLeft = (ImageView) findViewById(R.id.iv_top_tools_left);
        llTopToolsLeft = (LinearLayout) findViewById(R.id.ll_top_tools_left);
        llTopToolsRight = (LinearLayout) findViewById(R.id.ll_top_tools_right);
        ivTopToolsRight = (ImageView) findViewById(R.id.iv_top_tools_right);
        ivTopToolsMiddle = (ImageView) findViewById(R.id.iv_top_tools_middle);
        tvTopToolsMiddle = (TextView) findViewById(R.id.tv_top_tools_middle);
        tvPlaySmallTitle = (TextView) findViewById(R.id.tv_play_small_title);
        tvPlaySmallSinger = (TextView) findViewById(R.id.tv_play_small_singer);
        mainLayout = (RelativeLayout) findViewById(R.id.ll_main);
        mainBackground = (SimpleDraweeView) findViewById(R.id.frcso_main);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        rlNormal = (RelativeLayout) findViewById(R.id.rl_normal);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llRightCancel = (LinearLayout) findViewById(R.id.ll_right_cancel);
        etSearch = (EditText) findViewById(R.id.et_search);
        // Search input is handled by two listener objects. One reacts to the keyboard action, the
        // other to every text change.
        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
        etSearch.addTextChangedListener(new SearchTextWatcher(this));
        // The volume seek bar reports to this activity, but onProgressChanged does nothing for it.
        seekBarVoice.setOnSeekBarChangeListener(this);
        btnPlayUp.setOnClickListener(this);
        btnPlayDown.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        llPlaySmallBottom.setOnClickListener(this);
        llTopToolsLeft.setOnClickListener(this);
        llTopToolsRight.setOnClickListener(this);
        llGotoPlay.setOnClickListener(this);
        llRightCancel.setOnClickListener(this);
    }

    public void refreshPlayerBar() {
        // The bar shows the pause icon and current song details only when isPlaying()
        // returns true and currentIndex is inside the song list. Otherwise only the play icon is
        // set, and the title and cover stay as they were.
        if (AudioService.audioPlayer != null
                && AudioService.audioPlayer.isPlaying()
                && AudioService.currentIndex < AudioService.songs.size()) {
            if (AudioService.songs != null
                    && !AudioService.songs.isEmpty()) {
                btnPlay.setBackgroundResource(R.drawable.icon_play_pause_small);
                // Songs imported from the system media database load artwork through their album
                // id appended to AudioUtils.ALBUM_ART_URI. Other songs use their own cover URI and fall
                // back to a bundled resource when it is empty.
                if ("SrcFromSysDb"
                        .equals(AudioService.songs.get(AudioService.currentIndex).getSourceType())) {
                    // The album id is stored as a decimal string by loadSongsFromMediaStore, from
                    // the ALBUM_ID column. Long.parseLong recovers the number that gets appended
                    // to the artwork URI.
                    Uri uri = ContentUris.withAppendedId(AudioUtils.ALBUM_ART_URI,
                            Long.parseLong(AudioService.songs.get(AudioService.currentIndex).getAlbumId()));
                    audioImage.setImageURI(uri);
                } else {
                    String imageUri = AudioService.songs.get(AudioService.currentIndex)
                            .getCoverUri();
                    if (!TextUtils.isEmpty(imageUri)) {
                        audioImage.setImageURI(Uri.parse(imageUri));
                    } else {
                        audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default));
                    }
                }
                tvPlaySmallTitle.setText(AudioService.songs.get(AudioService.currentIndex)
                        .getTitle());
                tvPlaySmallSinger.setText(AudioService.songs.get(AudioService.currentIndex)
                        .getSinger());
            }
        } else {
            btnPlay.setBackgroundResource(R.drawable.icon_play);
        }
    }


    @Override
    public void onClick(View v) {
        // Each case works only on the view ids wired in initViews. Clicks from other views fall
        // through to default and are ignored.
        switch (v.getId()) {
            case R.id.btn_play:
                // With no songs loaded the play button does nothing, not even change its icon.
                if (AudioService.songs != null && !AudioService.songs.isEmpty()) {
                    // The icon is set to the state expected after the service call: a song that is
                    // playing now shows the play icon, and a paused one shows the pause icon.
                    if (AudioService.audioPlayer != null
                            && AudioService.audioPlayer.isPlaying()) {
                        btnPlay.setBackgroundResource(R.drawable.icon_play);
                    } else {
                        btnPlay.setBackgroundResource(R.drawable.icon_play_pause_small);
                    }
                    // The first press in a process always starts from song index 0, whatever
                    // currentIndex holds. onItemClick also sets playStarted, so a song tapped
                    // earlier in the list is resumed instead of restarted.
                    if (!playStarted) {
                        playStarted = true;
                        AudioService.startPlayAt(context, 0);
                    } else {
                        AudioService.startPlay(context);
                    }
                }
                break;
            case R.id.ll_goto_play:
                // Opens the full player screen, then shows the interstitial ad that onCreate
                // preloaded under the same key.
                Intent intent = new Intent(this, ActivityAudioPlay.class);
                startActivity(intent);
                Log.d("_MyLog:", "ActivityAudioPlay_Click");
                AdConfig.showAds("ActivityAudioPlay_Click",this);
                break;
            case R.id.btn_paly_up:
                // Previous and next requests go to the service only when the song list exists and
                // is not empty.
                if (AudioService.songs != null && !AudioService.songs.isEmpty()) {
                    AudioService.startActionUp(context);
                }
                break;
            case R.id.btn_play_down:
                if (AudioService.songs != null && !AudioService.songs.isEmpty()) {
                    AudioService.startActionDown(context);
                }
                break;
            case R.id.ll_top_tools_left:
                // Case one: a non-main list that is not a singer or album list. The button goes
                // back to the main page and puts the theme's skin icon back.
                if (!isMainPage && !isNamedList) {
                    if (mainFragment == null) {
                        mainFragment = new MainFragment();
                    }
                    String savedThemeName = SkinPreferences.getInstance(context).getCurThemeType();
                    // A theme name that is set but matches none of the six cases leaves the
                    // current left icon unchanged. An empty name falls back to the default skin
                    // icon.
                    if (!TextUtils.isEmpty(savedThemeName)) {
                        if (savedThemeName.equals("themeDefault")) {
                            ivTopToolsLeft.setImageResource(R.drawable.icon_skin);
                        } else if (savedThemeName.equals("themeBlue")) {
                            ivTopToolsLeft.setImageResource(R.drawable.icon_skin_blue);
                        } else if (savedThemeName.equals("themeGreen")) {
                            ivTopToolsLeft.setImageResource(R.drawable.icon_skin_green);
                        } else if (savedThemeName.equals("themeRed")) {
                            ivTopToolsLeft.setImageResource(R.drawable.icon_skin_red);
                        } else if (savedThemeName.equals("themeDarkblue")) {
                            ivTopToolsLeft.setImageResource(R.drawable.icon_skin_darkblue);
                        } else if (savedThemeName.equals("themeOrange")) {
                            ivTopToolsLeft.setImageResource(R.drawable.icon_skin_orange);
                        }
                    } else {
                        ivTopToolsLeft.setImageResource(R.drawable.icon_skin);
                    }
                    ivTopToolsMiddle.setVisibility(View.VISIBLE);
                    ivTopToolsRight.setVisibility(View.VISIBLE);
                    ivTopToolsRight.setImageResource(R.drawable.icon_main_more);
                    tvTopToolsMiddle.setVisibility(View.GONE);
                    isMainPage = true;
                    isAllSongsMode = false;
                    isNamedList = false;
                    // The same MainFragment instance is put back, so any state it kept in its own
                    // fields is still there.
                    fragmentManager.beginTransaction().replace(R.id.fg_main, mainFragment).commit();
                } else {
                    // Case two: a singer or album list goes back to a fresh all-songs list of the
                    // type saved in listType. Case three: the main page, where the button opens
                    // the theme picker and waits for its result.
                    if (!isMainPage && isNamedList) {
                        ivTopToolsLeft.setImageResource(R.drawable.icon_back_light);
                        ivTopToolsMiddle.setVisibility(View.GONE);
                        ivTopToolsRight.setImageResource(R.drawable.icon_search);
                        tvTopToolsMiddle.setText(R.string.all_songs);
                        tvTopToolsMiddle.setVisibility(View.VISIBLE);
                        isMainPage = false;
                        isNamedList = false;
                        Bundle data = new Bundle();
                        data.putInt("type", listType);
                        AllSongsFragment allSongsFragment = new AllSongsFragment();
                        allSongsFragment.setArguments(data);
                        fragmentManager.beginTransaction().replace(R.id.fg_main, allSongsFragment).commit();
                    } else {
                        startActivityForResult(new Intent(this, ThemesActivity.class), secondRequestCode);
                        Log.d("_MyLog:", "ThemesActivity_Click");
                        AdConfig.showAds("ThemesActivity_Click",this);
                    }
                }

                break;
            case R.id.ll_top_tools_right:
                // In all-songs mode the normal bar is swapped for the search bar. The keyboard is
                // forced open so the user can type at once.
                if (isAllSongsMode) {
                    rlNormal.setVisibility(View.GONE);
                    llSearch.setVisibility(View.VISIBLE);
                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                } else {
                    Intent data = new Intent(this, SettingActivity.class);
                    startActivity(data);
                    Log.d("_MyLog:", "SettingActivity_Click");
                    AdConfig.showAds("SettingActivity_Click",this);
                }
                break;
            case R.id.ll_right_cancel:
                // Cancelling search restores the normal bar, closes the keyboard and clears the
                // query before notifying the lists.
                rlNormal.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                //Close keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                etSearch.setText("");
                //update song list
                if (songsHandler != null) {
                    // etSearch was just cleared, so obj is always the empty string here. Each
                    // registered handler gets what = 1 with an empty query. A Message that has
                    // already been sent can't be sent again, so each handler gets its own.
                    Message msg = new Message();
                    msg.obj = etSearch.getText().toString();
                    msg.what = 1;
                    songsHandler.sendMessage(msg);
                }
                //update playlist list
                if (playlistHandler != null) {
                    Message msg = new Message();
                    msg.obj = etSearch.getText().toString();
                    msg.what = 1;
                    playlistHandler.sendMessage(msg);
                }

                //udpate search result
                if (searchResultHandler != null) {
                    Message msg = new Message();
                    msg.obj = etSearch.getText().toString();
                    msg.what = 1;
                    searchResultHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Session length in whole seconds since onCreate. For example, 125400 ms gives "125".
        long duration = (System.currentTimeMillis() - launchTime) / 1000;
        Map<String, String> map = new HashMap<>();
        map.put("duration", "" + duration);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed theme choice sets themeChanged.
        if (requestCode == secondRequestCode && resultCode == RESULT_OK) {
            themeChanged = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Marks playback as started so a later press of the play button resumes instead of
        // restarting at index 0. The tapped position is used directly as the service's song index.
        playStarted = true;
        AudioService.startPlayAt(this, position);
        AudioService.currentIndex = position;
        btnPlay.setBackgroundResource(R.drawable.btn_pause_selector);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int seekPostion,
                                  boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_voice:
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onPlaylistSelected(int itemId) {
        Log.d("_MyLog:", "ChangeFragment_Click");
        AdConfig.showAds("ChangeFragment_Click",this);
        Log.v("fragment", "onGotoList");
        Bundle data = new Bundle();
        data.putInt("type", itemId);
        switch (itemId) {
            case 2:
                ivTopToolsLeft.setImageResource(R.drawable.icon_back_light);
                ivTopToolsMiddle.setVisibility(View.GONE);
                // The right top button is hidden on the recent and favourites lists, so neither
                // search nor settings can be reached from there.
                ivTopToolsRight.setVisibility(View.GONE);
                tvTopToolsMiddle.setText(R.string.recent_play);
                tvTopToolsMiddle.setVisibility(View.VISIBLE);
                isMainPage = false;
                isNamedList = false;
                // Recent, favourites, user playlists and singer or album lists all share one
                // AudioListFragment instance. Only its "type" and related arguments change between
                // them.
                if (audioListFragment == null) {
                    audioListFragment = new AudioListFragment();
                }
                audioListFragment.setArguments(data);
                fragmentManager.beginTransaction().replace(R.id.fg_main, audioListFragment).commit();
                break;
            case 3:
                ivTopToolsLeft.setImageResource(R.drawable.icon_back_light);
                ivTopToolsMiddle.setVisibility(View.GONE);
                ivTopToolsRight.setVisibility(View.GONE);
                tvTopToolsMiddle.setText(R.string.my_favorite);
                tvTopToolsMiddle.setVisibility(View.VISIBLE);
                isMainPage = false;
                isNamedList = false;
                if (audioListFragment == null) {
                    audioListFragment = new AudioListFragment();
                }
                audioListFragment.setArguments(data);
                fragmentManager.beginTransaction().replace(R.id.fg_main, audioListFragment).commit();
                break;
            case 1:
                // Turns the right top button into search. Only this case sets isAllSongsMode to
                // true.
                isAllSongsMode = true;
                ivTopToolsLeft.setImageResource(R.drawable.icon_back_light);
                ivTopToolsMiddle.setVisibility(View.GONE);
                ivTopToolsRight.setImageResource(R.drawable.icon_search);
                tvTopToolsMiddle.setText(R.string.all_songs);
                tvTopToolsMiddle.setVisibility(View.VISIBLE);
                isMainPage = false;
                isNamedList = false;
                AllSongsFragment allSongsFragment = new AllSongsFragment();
                allSongsFragment.setArguments(data);
                fragmentManager.beginTransaction().replace(R.id.fg_main, allSongsFragment).commit();
                break;
        }
    }

    @Override
    public void onPlaylistChanged(int itemId, String title, Long listId) {
        Bundle data = new Bundle();
        data.putInt("type", itemId);
        data.putLong("playlistId", listId);
        ivTopToolsLeft.setImageResource(R.drawable.icon_back_light);
        ivTopToolsMiddle.setVisibility(View.GONE);
        tvTopToolsMiddle.setText(title);
        tvTopToolsMiddle.setVisibility(View.VISIBLE);
        isMainPage = false;
        // isNamedList is false here, so the left button returns to the main page and not to all
        // songs.
        isNamedList = false;
        if (audioListFragment == null) {
            audioListFragment = new AudioListFragment();
        }
        audioListFragment.setArguments(data);
        fragmentManager.beginTransaction().replace(R.id.fg_main, audioListFragment).commit();
    }


    @Override
    protected void applyTheme() {
        SkinPreferences prefs = SkinPreferences.getInstance(context);
        // The stored background value is either a path ending in "jpg", loaded as a file, or a
        // numeric drawable id as a string. An empty value falls back to bg1. Any other value makes
        // Integer.parseInt throw.
        String backgroundId = prefs.getCurSkinType();
        themeName = prefs.getCurThemeType();
        if (TextUtils.isEmpty(backgroundId)) {
            mainBackground.setImageURI(Uri.parse("res:///" + R.drawable.bg1));
        } else {
            if (backgroundId.endsWith("jpg")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mainBackground.setImageURI(Uri.fromFile(new File(backgroundId)));
                } else {
                    mainBackground.setImageURI(Uri.fromFile(new File(backgroundId)));
                }
            } else {
                mainBackground.setImageURI(Uri.parse("res:///" + Integer.parseInt(backgroundId)));
            }
        }
        // Each of the six known theme names sets the top bar, background colour, skin icon and
        // default cover, then tints the status bar. An empty or unknown name leaves the layout's
        // own look and does not tint the status bar.
        if (!TextUtils.isEmpty(themeName)) {
            if (themeName.equals("themeDefault")) {
                llTop.setBackgroundResource(R.drawable.main_top_background);
                llBg.setBackgroundResource(R.color.bg_default);
                ivTopToolsLeft.setImageResource(R.drawable.icon_skin);
                audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default));
                applyTheme(themeName);
            } else if (themeName.equals("themeBlue")) {
                llTop.setBackgroundResource(R.drawable.main_top_background_blue);
                llBg.setBackgroundResource(R.color.bg_blue);
                ivTopToolsLeft.setImageResource(R.drawable.icon_skin_blue);
                audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default_blue));
                applyTheme(themeName);
            } else if (themeName.equals("themeGreen")) {
                llTop.setBackgroundResource(R.drawable.main_top_background_green);
                llBg.setBackgroundResource(R.color.bg_green);
                ivTopToolsLeft.setImageResource(R.drawable.icon_skin_green);
                audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default_green));
                applyTheme(themeName);
            } else if (themeName.equals("themeOrange")) {
                llTop.setBackgroundResource(R.drawable.main_top_background_orange);
                llBg.setBackgroundResource(R.color.bg_ogange);
                ivTopToolsLeft.setImageResource(R.drawable.icon_skin_orange);
                audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default_orange));
                applyTheme(themeName);
            } else if (themeName.equals("themeRed")) {
                llTop.setBackgroundResource(R.drawable.main_top_background_red);
                llBg.setBackgroundResource(R.color.bg_red);
                ivTopToolsLeft.setImageResource(R.drawable.icon_skin_red);
                audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default_red));
                applyTheme(themeName);
            } else if (themeName.equals("themeDarkblue")) {
                llTop.setBackgroundResource(R.drawable.main_top_background_blue_dark);
                llBg.setBackgroundResource(R.color.bg_darkblue);
                ivTopToolsLeft.setImageResource(R.drawable.icon_skin_darkblue);
                audioImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_cover_default_darkblue));
                applyTheme(themeName);
            }
        }

    }

    /**
     * Only from KitKat on: the status bar is made translucent and mainLayout gets a top margin
     * equal to the status bar's height, so content starts below the bar. The bar is then tinted
     * with the theme's colour. An unknown theme gets the translucency and margin but no tint.
     */
    public void applyTheme(String theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            ThemesActivity.setMargins(mainLayout, 0, ThemesActivity.getStatusBarHeight(this), 0, 0);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            switch (theme) {
                case "themeDefault":
                    tintManager.setStatusBarTintResource(R.color.main_default);
                    break;
                case "themeBlue":
                    tintManager.setStatusBarTintResource(R.color.main_blue);
                    break;
                case "themeGreen":
                    tintManager.setStatusBarTintResource(R.color.main_green);
                    break;
                case "themeOrange":
                    tintManager.setStatusBarTintResource(R.color.main_orange);
                    break;
                case "themeRed":
                    tintManager.setStatusBarTintResource(R.color.main_red);
                    break;
                case "themeDarkblue":
                    tintManager.setStatusBarTintResource(R.color.main_darkblue);
                    break;
            }
        }
    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Turning it on ORs the translucent-status flag into the window flags, and turning it off
        // clears only that bit. The change takes effect when the attributes are written back.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Fills the song database from the media store only when it holds no AudioInfo rows. Without
     * read permission it only asks for it, and handleStoragePermission carries on with the import
     * once the user answers.
     */
    public void initPlaylist() {
        daoSession = AsusMusicPlayerApplication
                .getDaoSession();
        List<AudioInfo> infos = daoSession.getAudioInfoDao().queryBuilder()
                .list();
        if (infos == null || infos.isEmpty()) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                firstRequestCode);
            } else {
                if (loadSongsFromMediaStore(context) != null
                        && !loadSongsFromMediaStore(context).isEmpty()) {
                    daoSession.getAudioInfoDao().insertInTx(loadSongsFromMediaStore(context));
                }
                daoSession = AsusMusicPlayerApplication
                        .getDaoSession();
                infos = daoSession.getAudioInfoDao().queryBuilder()
                        .list();
                // If the database is still empty after importing, the user gets a notice dialog.
                // The create-playlist layout is reused with its file name field hidden and its
                // buttons relabelled OK and cancel.
                if (infos == null || infos.isEmpty()) {
                    final CreatPlayListDialog dialog = new CreatPlayListDialog(context);
                    dialog.setContentView(R.layout.creat_playlist_dialog);
                    EditText etFileName = (EditText) dialog.findViewById(R.id.etFileName);
                    Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
                    btnSave.setText(R.string.OK);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    btnCancel.setText(R.string.cancel);
                    TextView tvFileTips = (TextView) dialog.findViewById(R.id.tv_file_tips);
                    tvFileTips.setText(R.string.noting_notice_dialog);
                    etFileName.setVisibility(View.GONE);
                    btnSave.setOnClickListener(new OpenSearchOnClickListener(this, dialog));
                    btnCancel.setOnClickListener(new CloseDialogListener(this, dialog));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Returns an empty list when there is no ContentResolver and null when the query returns no
     * cursor, so callers must check for both. Rows come back sorted by TITLE_KEY.
     */
    public List<AudioInfo> loadSongsFromMediaStore(Context context) {
        List<AudioInfo> list = new ArrayList<AudioInfo>();
        PathHasher hasher = new PathHasher();
        String title = null;
        String artist = null;
        String album = null;
        long size = 0;
        long time = 0;
        String path = null;
        String mediaId = null;
        String albumId = null;
        String displayName = null;
        String key = null;
        ContentResolver resolver = context.getContentResolver();
        String orderBy = MediaStore.Audio.Media.TITLE_KEY;
        if (resolver == null) {
            return list;
        }
        // A null projection asks for every column, so getColumnIndex finds each named column used
        // below.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                orderBy);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            do {
                AudioInfo songinfo = new AudioInfo();
                title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                // A missing artist or album is replaced with a localized placeholder, so every
                // imported row has both fields set.
                if (TextUtils.isEmpty(artist)) {
                    artist = context.getResources().getString(R.string.unknow_singer);
                }

                album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                if (TextUtils.isEmpty(album)) {
                    album = context.getResources().getString(R.string.unknow_album);
                }

                size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                time = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)) + "";
                albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)) + "";
                // MediaStore durations are in milliseconds, so this skips clips of 60 ms or less,
                // files of 100 bytes or less and rows without a file path. For example, a 45 ms,
                // 5000-byte row is not imported.
                if (time > 60 && size > 100 && path != null) {
                    songinfo.setTitle(title);
                    songinfo.setSinger(artist);
                    songinfo.setAlbum(album);
                    songinfo.setSize(size + "");
                    songinfo.setDuration(time + "");
                    songinfo.setFilePath(path);
                    songinfo.setDisplayName(displayName);
                    songinfo.setMediaId(mediaId);
                    songinfo.setAlbumId(albumId);
                    // The hash of the file path is stored as the song's key. A song imported twice
                    // from the same path gets the same key.
                    key = hasher.hash(path);
                    songinfo.setHashKey(key);
                    // This source tag is what refreshPlayerBar() checks to load artwork by album
                    // id.
                    songinfo.setSourceType("SrcFromSysDb");
                    list.add(songinfo);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handleStoragePermission(requestCode, grantResults);
    }

    private void handleStoragePermission(int requestCode, int[] grantResults) {
        if (requestCode == firstRequestCode) {
            // A denied or cancelled request, where grantResults is empty, does nothing, so the
            // database stays empty until the next launch asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                List<AudioInfo> infos = new ArrayList<AudioInfo>();
                // If no DaoSession is available, infos stays the empty list created above, and the
                // notice dialog is shown.
                if ((daoSession = AsusMusicPlayerApplication
                        .getDaoSession()) != null) {
                    daoSession.getAudioInfoDao()
                            .insertInTx(loadSongsFromMediaStore(context));
                    infos = daoSession.getAudioInfoDao().queryBuilder()
                            .list();
                }
                if (infos == null || infos.isEmpty()) {
                    final CreatPlayListDialog dialog = new CreatPlayListDialog(context);
                    dialog.setContentView(R.layout.creat_playlist_dialog);
                    EditText etFileName = (EditText) dialog.findViewById(R.id.etFileName);
                    Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
                    btnSave.setText(R.string.OK);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                    btnCancel.setText(R.string.cancel);
                    TextView tvFileTips = (TextView) dialog.findViewById(R.id.tv_file_tips);
                    tvFileTips.setText(R.string.noting_notice_dialog);
                    etFileName.setVisibility(View.GONE);
                    btnSave.setOnClickListener(new OpenSearchFromDialogListener(this, dialog));
                    btnCancel.setOnClickListener(new DismissPlaylistDialogListener(this, dialog));
                    dialog.show();
                }
            }
        } else if (requestCode == secondRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
            }
        }
    }

    public void requestStoragePermission(String permission) {
        // The result of this request arrives in handleStoragePermission under secondRequestCode.
        // The permission to request is chosen by the caller.
        ActivityCompat.requestPermissions(this, new String[]{permission}, secondRequestCode);
    }


    @Override
    public void onSingerOrAlbumSelected(int itemId, String title) {
        Bundle data = new Bundle();
        data.putInt("type", itemId);
        data.putString("name", title);
        listType = itemId;
        ivTopToolsLeft.setImageResource(R.drawable.icon_back_light);
        ivTopToolsMiddle.setVisibility(View.GONE);
        tvTopToolsMiddle.setText(title);
        tvTopToolsMiddle.setVisibility(View.VISIBLE);
        isMainPage = false;
        isNamedList = true;
        if (audioListFragment == null) {
            audioListFragment = new AudioListFragment();
        }
        audioListFragment.setArguments(data);
        fragmentManager.beginTransaction().replace(R.id.fg_main, audioListFragment).commit();
    }

    private void handleFirstLogin() {
        SharedPreferences pref = PreferenceUtils.getInstance(this.getApplicationContext()).prefs;
        // The default of true marks the very first run. The flag is cleared below whatever
        // happens, so the shortcut, first-login date, default background and theme are set only
        // once.
        if (pref.getBoolean("isShortCut", true)) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);
            // Stored as year * 10000 + month * 100 + day, where Calendar.MONTH counts from zero.
            // January is month 0 and December is 1100 before the day is added.
            PreferenceUtils.getInstance(this.getApplicationContext()).put("FirstLogin",
                    year * 10000 + (month * 100) + day);
            addLauncherShortcut();
            // Gives a new install a numeric background value and the first theme. applyTheme()
            // parses any background value that doesn't end in "jpg" as an integer resource id.
            SkinPreferences.getInstance(context).setCurSkinType(String.valueOf(R.drawable.bg1));
            SkinPreferences.getInstance(context).setCurThemeType("themeDefault");
        }
        PreferenceUtils
                .getInstance(this.getApplicationContext()).put("isShortCut", false);
    }

    public void addLauncherShortcut() {
        // Uses the launcher's install-shortcut broadcast. "duplicate" false asks the launcher not
        // to add a second icon. The shortcut opens WelcomeActivity as a MAIN/LAUNCHER intent.
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(getApplicationContext(), R.mipmap.ic_launcher));
        Intent shortcutIntent = new Intent(getApplicationContext(),
                WelcomeActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        sendBroadcast(shortcut);
    }

    public void showRateDialog() {
        // startIndex still holds the counter from before updateStartIndex stored its increment.
        // Any exception from building or showing the dialog is swallowed, so launching carries on.
        if (startIndex == 5) {
            try {
                rateDialog = new RateDialog(context, rateClickListener);
                rateDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created when the instance is built, before onCreate, so it is ready by the time
     * showRateDialog passes it to RateDialog.
     */
    View.OnClickListener rateClickListener = new FeedDialogClickListener(this);

    /**
     * Fragments register their Handlers through these three setters. Cancelling search in onClick
     * sends what = 1 with the query string to each one that is not null.
     */
    public void setSongsHandler(Handler handler) {
        songsHandler = handler;
    }

    public void setPlaylistHandler(Handler handler) {
        playlistHandler = handler;
    }

    public void setSearchResultHandler(Handler handler) {
        searchResultHandler = handler;
    }

    public void showGotoPlayDialog() {
        SharedPreferences pref = PreferenceUtils.getInstance(this.getApplicationContext()).prefs;
        int gotoPlayIndex = pref.getInt("mGotoPlayIndex", 0);
        // Shown only while the stored count is 0, which means on the first launch. The count is
        // incremented on every launch, so the dialog appears once per install unless the
        // preferences are cleared.
        if (gotoPlayIndex == 0) {
            final CreatPlayListDialog dialog = new CreatPlayListDialog(context);
            dialog.setContentView(R.layout.lock_screen_dialog);
            Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
            btnSave.setText(R.string.OK);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setText(R.string.cancel);
            btnSave.setOnClickListener(new LockScreenClickListener(this, dialog));
            btnCancel.setOnClickListener(new CancelDialogListener(this, dialog));
            dialog.show();
        }
        PreferenceUtils
                .getInstance(this.getApplicationContext()).put("mGotoPlayIndex", gotoPlayIndex + 1);
    }

    public void recordLogin() {
        SharedPreferences pref = PreferenceUtils.getInstance(this.getApplicationContext()).prefs;
        long lastLogin = pref.getLong("mLastLoginTime", 0);
        if (System.currentTimeMillis() - lastLogin < 72 * 3600 * 1000) {
        }
        // Reads the counter after updateStartIndex stored counter + 1. On the first launch this is
        // 1.
        startIndex = pref.getInt("mStartIndex", 0);
        Bundle params = new Bundle();
        params.putInt("StartIndex", startIndex);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        params.putInt("LastLogin", year * 10000 + (month * 100) + day);
        params.putBoolean("Debug", false);
        int firstLogin = pref.getInt("FirstLogin", 0);
        params.putInt("FirstLogin", firstLogin);
        // Saves this launch's wall-clock time as the last login time.
        PreferenceUtils.getInstance(this.getApplicationContext()).put("mLastLoginTime",
                System.currentTimeMillis());
    }

    private void scheduleAlarm(boolean isRepeatingMode) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocalAlarmNotificationReceiver.class);
        // Request code 0 with the same explicit intent each time, so both scheduleAlarm calls
        // build matching PendingIntents. This is why the cancel call removes the alarm set on an
        // earlier launch.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        if (isRepeatingMode) {
            Calendar calendar = Calendar.getInstance();

            SharedPreferences pref = PreferenceUtils.getInstance(this.getApplicationContext()).prefs;
            this.startIndex = pref.getInt("mStartIndex", 0);
            // The counter here is the incremented value. 1, which is the first launch, schedules
            // the reminder for tomorrow, 2 or 3 schedules it two days ahead, and any other value
            // schedules it three days ahead. A day past the end of the month rolls into the next
            // month because Calendar is lenient.
            if (startIndex == 1) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            } else if (startIndex == 2 || startIndex == 3) {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 2);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 3);
            }
            // The reminder is set for 19:30:00 on the chosen day. The millisecond field is not
            // reset, so it keeps the current time's milliseconds.
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);

            // A one-shot wake-up alarm on wall-clock time. Nothing repeats it, and only the next
            // launch of this screen schedules another.
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            alarmMgr.cancel(alarmIntent);
        }
    }
}
