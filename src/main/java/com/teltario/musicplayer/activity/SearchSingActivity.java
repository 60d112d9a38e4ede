/*
 * Lets the user choose scan options, runs a song scan on the device and stores the found songs in
 * the database. The time, size and full-scan options are held only as the selected state of their
 * images. The scan button first checks the storage permission. If it is missing, the button
 * requests it and the scan starts from the permission result instead. Otherwise it builds a
 * SongScanner from the options and the ScanHandler. The scanning flag makes the same button start
 * a scan or cancel the running one. onScanFinished stores the result and resets the flag. The
 * current skin theme from SkinPreferences chooses colors, option icons, status bar tint and button
 * background.
 */
package com.teltario.musicplayer.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.scan.SongScanner;
import com.teltario.musicplayer.util.SkinPreferences;
import com.teltario.musicplayer.view.RadarView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;

import java.util.HashMap;
import java.util.List;

/**
 * Scans the device for songs and stores the found songs in the database.
 */
public class SearchSingActivity extends BaseActivity {

    private LinearLayout timeLayout, sizeLayout, mainLayout, allScanLayout;
    Button scanButton;
    TextView scanPathText;
    private Context context;
    SongScanner scanTask;
    /**
     * Boxed Boolean, set to false in onCreate before any click can unbox it; it decides whether
     * the scan button starts a scan or cancels the one running.
     */
    Boolean scanning;
    /**
     * Ties the permission request made by the scan button to the result handled in
     * handlePermissionResult.
     */
    private final int scanRequestCode = 1; // request code of the storage permission
    SimpleDraweeView timeImage, sizeImage;
    ImageView allScanImage;
    RadarView radarView;

    /**
     * Set in onStart and read in onStop to measure how long the screen was open.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_resource);
        context = this;

        radarView = (RadarView) findViewById(R.id.radar_view);
        scanButton = (Button) findViewById(R.id.bt_scan);
        scanButton.setOnClickListener(clickListener);
        scanning = false;
        timeLayout = (LinearLayout) findViewById(R.id.ll_choose_time);
        sizeLayout = (LinearLayout) findViewById(R.id.ll_choose_size);
        allScanLayout = (LinearLayout)findViewById(R.id.ll_choose_all_scan);
        sizeLayout.setOnClickListener(clickListener);
        timeLayout.setOnClickListener(clickListener);
        allScanLayout.setOnClickListener(clickListener);
        timeImage = (SimpleDraweeView) findViewById(R.id.ll_choose_time_img);
        sizeImage = (SimpleDraweeView) findViewById(R.id.ll_choose_size_img);
        // The time and size filters start switched on and the full scan starts off; the scan code
        // reads only these selected states.
        timeImage.setSelected(true);
        sizeImage.setSelected(true);
        allScanImage = (ImageView)findViewById(R.id.ll_all_scan_img);
        allScanImage.setSelected(false);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        scanPathText = (TextView) findViewById(R.id.scan_path_text);
        mainLayout = (LinearLayout)findViewById(R.id.ll_main);
    }

    public void applyThemeImage(SimpleDraweeView simpleDraweeView) {
        String theme = SkinPreferences.getInstance(context).getCurThemeType();
        if (!TextUtils.isEmpty(theme)) {
            if (simpleDraweeView.isSelected()) {
                if (theme.equals("themeDefault")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose));
                } else if (theme.equals("themeBlue")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_blue));
                } else if (theme.equals("themeGreen")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_green));
                } else if (theme.equals("themeOrange")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_orange));
                } else if (theme.equals("themeRed")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_red));
                } else if (theme.equals("themeDarkblue")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_darkblue));
                }
            } else {
                if (theme.equals("themeDefault")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_off));
                } else if (theme.equals("themeBlue")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_off_blue));
                } else if (theme.equals("themeGreen")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_off_green));
                } else if (theme.equals("themeOrange")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_off_orange));
                } else if (theme.equals("themeRed")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_off_red));
                } else if (theme.equals("themeDarkblue")) {
                    simpleDraweeView.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_off_darkblue));
                }
            }
        }

    }

    /**
     * Handles the time, size and full scan options, the scan button and the back button.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_choose_time:
                    // Looks the image up inside the clicked layout, flips its selected state and
                    // then repaints it to match.
                    SimpleDraweeView timeImg = (SimpleDraweeView) v.findViewById(R.id.ll_choose_time_img);
                    timeImg.setSelected(!timeImg.isSelected());
                    applyThemeImage(timeImg);
                    break;
                case R.id.ll_choose_size:
                    SimpleDraweeView sizeImg = (SimpleDraweeView) v.findViewById(R.id.ll_choose_size_img);
                    sizeImg.setSelected(!sizeImg.isSelected());
                    applyThemeImage(sizeImg);
                    break;


                case R.id.ll_choose_all_scan:
                    // Only the selected state flips here; applyThemeImage is not called for this
                    // plain ImageView.
                    ImageView allScanImg = (ImageView)v.findViewById(R.id.ll_all_scan_img);
                    allScanImg.setSelected(!allScanImg.isSelected());
                    break;
                case R.id.bt_scan:
                    // Without the permission, the request is sent and this click does nothing
                    // more; the scan then starts from handlePermissionResult if the user grants
                    // it.
                    int permissionCheck = ContextCompat.checkSelfPermission(SearchSingActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SearchSingActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                scanRequestCode);
                    } else {
                        // The first click starts a scan and sets the flag; a click while it is set
                        // goes to the cancel branch.
                        if (!scanning) {
                            scanning = true;
                            String timeLimitString = null;
                            String sizeLimitString = null;
                            int scanType;

                            // An option that is off passes null instead of its limit string.
                            if (timeImage.isSelected()) {
                                timeLimitString = "60";
                            }
                            if (sizeImage.isSelected()) {
                                sizeLimitString = "100";
                            }

                            // Full scan selected gives scan type 2, otherwise 1.
                            if(allScanImage.isSelected()){
                                scanType = 2;
                            }else{
                                scanType = 1;
                            }

                            // The scanner gets the activity, the limits, the scan type and the
                            // handler it reports to; the second argument is always null here.
                            scanTask = new SongScanner(SearchSingActivity.this, null, timeLimitString, sizeLimitString, handler, scanType);

                            scanTask.start();
                            // The button text and the radar animation both show that a scan is
                            // running.
                            scanButton.setText(R.string.scanning);
                            radarView.setSearching(true);
                        } else {
                            // a click while scanning cancels the scan task
                            if (scanTask != null) {
                                scanTask.setCancelled(true);
                            }
                        }
                    }
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();

        long endTime = System.currentTimeMillis();
        // Milliseconds since onStart, integer-divided into whole seconds, e.g. 2500 ms gives 2.
        long seconds = (endTime - startTime) / 1000;
        HashMap<String, String> durationMap = new HashMap<>();
        durationMap.put("duration", "" + seconds);
    }

    /**
     * Database session the scanned songs are stored in.
     */
    private DaoSession daoSession;

    /**
     * Handler passed to the scanner.
     */
    Handler handler = new ScanHandler(this);

    /**
     * Called when a scan has finished: stores the found songs in the database and updates the UI.
     *
     * @param audioInfoList List of AudioInfo.
     */
    void onScanFinished(List<AudioInfo> audioInfoList) {
        // Clearing the flag lets the next button click start a new scan rather than cancel.
        scanning = false;
        radarView.setSearching(false);
        daoSession = AsusMusicPlayerApplication.getDaoSession();
        // Inserts all found songs in one transaction, on top of whatever rows the table already
        // has.
        daoSession.getAudioInfoDao().insertInTx(audioInfoList);

        // The scan_finished string is formatted with the number of songs found, and the button
        // changes to its rescan text.
        scanPathText.setText(String.format(getString(R.string.scan_finished), audioInfoList.size()));
        scanButton.setText(R.string.re_scanning);
        scanning = false;
        radarView.setSearching(false);
    }

    /**
     * Each known theme sets the page background, both option icons, the status bar tint, the radar
     * color and the scan button background. The option icons are always set to their checked form,
     * which matches the default of both starting selected. An empty or unknown theme changes
     * nothing.
     */
    @Override
    protected void applyTheme() {
        String theme = SkinPreferences.getInstance(context).getCurThemeType();
        if (!TextUtils.isEmpty(theme)) {
            //apply main background.
            if (theme.equals("themeDefault")) {
                mainLayout.setBackgroundResource(R.color.scan_main);
                timeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose));
                sizeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose));

                applyStatusBarTheme(theme);
                radarView.setThemeColor(theme);
                setViewBackground(scanButton, ContextCompat.getDrawable(context
                        .getApplicationContext(), R.mipmap.icon_button_purple1));
            } else if (theme.equals("themeBlue")) {
                mainLayout.setBackgroundResource(R.color.scan_main_blue);
                timeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_blue));
                sizeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_blue));
                applyStatusBarTheme(theme);
                radarView.setThemeColor(theme);
                setViewBackground(scanButton, ContextCompat.getDrawable(context
                        .getApplicationContext(), R.mipmap.icon_button_blue));
            } else if (theme.equals("themeGreen")) {
                mainLayout.setBackgroundResource(R.color.scan_main_green);
                timeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_green));
                sizeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_green));
                applyStatusBarTheme(theme);
                radarView.setThemeColor(theme);
                setViewBackground(scanButton, ContextCompat.getDrawable(context
                        .getApplicationContext(), R.mipmap.icon_button_green));
            } else if (theme.equals("themeOrange")) {
                mainLayout.setBackgroundResource(R.color.scan_main_orange);
                timeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_orange));
                sizeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_orange));
                applyStatusBarTheme(theme);
                radarView.setThemeColor(theme);
                setViewBackground(scanButton, ContextCompat.getDrawable(context
                        .getApplicationContext(), R.mipmap.icon_button_orange));
            } else if (theme.equals("themeRed")) {
                mainLayout.setBackgroundResource(R.color.scan_main_red);
                timeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_red));
                sizeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_red));
                applyStatusBarTheme(theme);
                radarView.setThemeColor(theme);
                setViewBackground(scanButton, ContextCompat.getDrawable(context
                        .getApplicationContext(), R.mipmap.icon_button_red));
            } else if (theme.equals("themeDarkblue")) {
                mainLayout.setBackgroundResource(R.color.scan_main_darkblue);
                timeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_darkblue));
                sizeImage.setImageURI(Uri.parse("res:///" + R.drawable.icon_choose_darkblue));
                applyStatusBarTheme(theme);
                radarView.setThemeColor(theme);
                setViewBackground(scanButton, ContextCompat.getDrawable(context
                        .getApplicationContext(), R.mipmap.icon_button_darkblue));
            }

        }
    }

    /**
     * setBackground needs SDK 16; older versions use setBackgroundDrawable().
     *
     * @param background drawable
     */
    private void setViewBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 and later use setBackground.
            view.setBackground(background);
        } else {
            // Older versions use setBackgroundDrawable.
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Runs only on API 19 and later. It makes the status bar translucent and pushes the main
     * layout down by the status bar height so nothing sits under the bar. A tint view then colors
     * the bar for the theme; an unknown theme keeps the default tint.
     */
    public void applyStatusBarTheme(String theme) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Sets or clears the translucent status bit in the window flags and writes the attributes
     * back, since changing the copy alone does not affect the window.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to handlePermissionResult, which acts only on the scan
        // request code.
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == scanRequestCode) {
            // An empty result array, as when the request is interrupted, or a denial leaves
            // everything unchanged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The text is set before the flag check, so it also reads as scanning when this
                // result cancels a running scan.
                scanButton.setText(R.string.scanning);
                // Repeats the start logic of the scan button with the same options, so a scan
                // begins right after the permission is granted.
                if (!scanning) {
                    scanning = true;
                    String timeLimitString = null;
                    String sizeLimitString = null;
                    int scanType;

                    if (timeImage.isSelected()) {
                        timeLimitString = "60";
                    }
                    if (sizeImage.isSelected()) {
                        sizeLimitString = "100";
                    }

                    if(allScanImage.isSelected()){
                        scanType = 2;
                    }else{
                        scanType = 1;
                    }

                    scanTask = new SongScanner(SearchSingActivity.this, null,
                            timeLimitString, sizeLimitString, handler, scanType);

                    scanTask.start();
                    radarView.setSearching(true);
                } else {
                    // a result while scanning cancels the scan task
                    if (scanTask != null) {
                        scanTask.setCancelled(true);
                    }
                }

            }
        }
    }

}
