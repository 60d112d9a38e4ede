/*
 * Lets the user choose a colour theme and a background skin. onCreate fills the grid with the
 * built-in background drawables, stored as resource-id strings, plus every .jpg file in the "skin"
 * storage directory, and it marks the saved theme. Clicking a theme stores its name in
 * SkinPreferences and moves the check mark. Adding a skin runs in order: the image picker, a
 * handler message, the system cropper writing a new .jpg into the skin directory, and a second
 * message that saves that path as the current skin and closes the screen. applyTheme reads both
 * preferences to set the background image, the header and body colours and the status bar tint.
 */
package com.teltario.musicplayer.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltario.musicplayer.adapter.SkinAdapter;
import com.brinedor.mobiledev.commonlibrary.library.file.FileUtils;
import com.teltario.musicplayer.util.SkinPreferences;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemesActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView addSkinButton;
    private SimpleDraweeView bgImage;
    private RelativeLayout themeRedLayout;
    private RelativeLayout darkblueThemeLayout;
    private LinearLayout topLayout;
    private LinearLayout bgLayout;

    private ImageView defaultCheck;
    private ImageView blueCheck;
    private ImageView greenCheck;
    private ImageView orangeCheck;
    private ImageView redCheck;
    private ImageView darkblueCheck;
    private RelativeLayout defaultThemeLayout;
    private RelativeLayout blueThemeLayout;
    private RelativeLayout greenThemeLayout;
    private RelativeLayout orangeThemeLayout;

    private GridView picGrid;

    /**
     * The built-in backgrounds, in grid order. Each id goes into skinList as its decimal string,
     * and applyTheme parses such a string back with Integer.parseInt.
     */
    private int[] bgDrawables = new int[]{R.drawable.bg1, R.drawable.bg2, R.drawable.bg16, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7,
            R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14,
            R.drawable.bg15, R.drawable.bg3};

    private RelativeLayout mainLayout;

    /**
     * Set to this in onCreate, and used for preferences, storage paths and the adapter.
     */
    Context context;
    /**
     * Grid entries, with resource-id strings first and .jpg file paths after them; an entry's form
     * tells which kind it is.
     */
    List<String> skinList;
    SkinAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        context = this;

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        addSkinButton = (ImageView) findViewById(R.id.iv_add_skin);
        addSkinButton.setOnClickListener(this);
        findViewById(R.id.ll_scan).setOnClickListener(this);
        mainLayout = (RelativeLayout) findViewById(R.id.ll_main);
        bgImage = (SimpleDraweeView) findViewById(R.id.frcso_main);
        defaultThemeLayout = (RelativeLayout) findViewById(R.id.tv_theme_defualt);
        defaultThemeLayout.setOnClickListener(this);
        blueThemeLayout = (RelativeLayout) findViewById(R.id.tv_theme_blue);
        blueThemeLayout.setOnClickListener(this);
        greenThemeLayout = (RelativeLayout) findViewById(R.id.tv_theme_green);
        greenThemeLayout.setOnClickListener(this);
        orangeThemeLayout = (RelativeLayout) findViewById(R.id.tv_theme_orange);
        orangeThemeLayout.setOnClickListener(this);
        themeRedLayout = (RelativeLayout) findViewById(R.id.tv_theme_red);
        themeRedLayout.setOnClickListener(this);
        darkblueThemeLayout = (RelativeLayout) findViewById(R.id.tv_theme_darkbliue);
        darkblueThemeLayout.setOnClickListener(this);
        topLayout = (LinearLayout)findViewById(R.id.ll_top);
        bgLayout =(LinearLayout)findViewById(R.id.ll_bg);

        defaultCheck = (ImageView)findViewById(R.id.iv_check_default);
        blueCheck = (ImageView)findViewById(R.id.iv_check_blue);
        greenCheck = (ImageView)findViewById(R.id.iv_check_green);
        orangeCheck = (ImageView)findViewById(R.id.iv_check_orange);
        redCheck = (ImageView)findViewById(R.id.iv_check_red);
        darkblueCheck = (ImageView)findViewById(R.id.iv_check_darkbliue);
        picGrid = (GridView) findViewById(R.id.gv_pic);
        skinList = new ArrayList<String>();
        // The order of bgDrawables is kept, so grid positions 0 to 15 are bgDrawables[0] to
        // bgDrawables[15], because the array has 16 entries.
        for(int i =0;i<bgDrawables.length;i++){
            skinList.add( bgDrawables[i]+"");
        }
        String skinDir = FileUtils.getStorageDir(context,"skin");
        File file = new File(skinDir);
        // If the directory is missing or listFiles returns null, only the built-ins are listed.
        // Only regular files whose path ends in .jpg are added.
        if(file.exists()){
            File[] files = file.listFiles();
            if(files != null && files.length > 0){
                for(File f :files){
                    if(f.isFile() && f.getPath().endsWith(".jpg")){
                        skinList.add(f.getPath());
                    }
                }
            }

        }
        adapter = new SkinAdapter(context,skinList);
        picGrid.setAdapter(adapter);

        // The saved theme name decides which one of the six check marks is visible. An empty or
        // unknown name leaves the checks as the layout set them.
        String defaultTheme = SkinPreferences.getInstance(context).getCurThemeType();
        if (!TextUtils.isEmpty(defaultTheme)) {
            if (defaultTheme.equals("themeDefault")) {
                defaultCheck.setVisibility(View.VISIBLE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

            } else if (defaultTheme.equals("themeBlue")) {
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.VISIBLE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

            } else if (defaultTheme.equals("themeGreen")) {
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.VISIBLE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

            } else if (defaultTheme.equals("themeOrange")) {
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.VISIBLE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

            } else if (defaultTheme.equals("themeRed")) {
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.VISIBLE);
                darkblueCheck.setVisibility(View.GONE);

            }else if(defaultTheme.equals("themeDarkblue")){
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop reads this value to work out the time on screen.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Integer division drops the fraction, so 75400 ms on screen gives 75 seconds.
        long length = (System.currentTimeMillis() - mStartTime) / 1000;
        HashMap<String,String> settingsMap = new HashMap<>();
        settingsMap.put("duration", ""+ length);
        settingsMap.put("theme",SkinPreferences.getInstance(context).getCurThemeType());
    }

    @Override
    public void onClick(View v) {

        HashMap<String, String> customDimens;
        switch (v.getId()) {
            case R.id.iv_back:
                // The caller receives RESULT_OK when this screen closes through the back button.
                setResult(RESULT_OK);
                ThemesActivity.this.finish();
                break;
            case R.id.ll_scan:
                // The scan row opens SearchSingActivity, and this screen stays beneath it.
                Intent intent = new Intent(this, SearchSingActivity.class);
                startActivity(intent);

                break;
            case R.id.iv_add_skin:
                // Without write permission the picker is not opened; a toast is shown instead and
                // the permission is requested with code 407.
                if (hasStoragePermission(this)) {
                    Intent selectLockScreenIntent = new Intent(Intent.ACTION_PICK);
                    selectLockScreenIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The picked image comes back in onActivityResult under GETDEFAULT_PIC.
                    startActivityForResult(selectLockScreenIntent, GETDEFAULT_PIC);
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 407);
                }
                break;
            case R.id.tv_theme_defualt:
                customDimens = new HashMap<String, String>();
                customDimens.put("Theme", "themeDefault");
                // Only the preference and the checks change here; applyTheme sets the colours from
                // the stored name.
                SkinPreferences.getInstance(context).setCurThemeType("themeDefault");

                defaultCheck.setVisibility(View.VISIBLE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

                break;
            case R.id.tv_theme_blue:
                // Each theme case stores a name that must match the strings checked in onCreate,
                // applyTheme and setStatusBarTheme, and it shows only its own check.
                customDimens = new HashMap<String, String>();
                customDimens.put("Theme", "themeBlue");
                SkinPreferences.getInstance(context).setCurThemeType("themeBlue");

                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.VISIBLE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

                break;
            case R.id.tv_theme_green:
                customDimens = new HashMap<String, String>();
                customDimens.put("Theme", "themeGreen");
                SkinPreferences.getInstance(context).setCurThemeType("themeGreen");

                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.VISIBLE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

                break;
            case R.id.tv_theme_orange:
                customDimens = new HashMap<String, String>();
                customDimens.put("Theme", "themeOrange");
                SkinPreferences.getInstance(context).setCurThemeType("themeOrange");

                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.VISIBLE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.GONE);

                break;
            case R.id.tv_theme_red:
                customDimens = new HashMap<String, String>();
                customDimens.put("Theme", "themeRed");
                SkinPreferences.getInstance(context).setCurThemeType("themeRed");
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.VISIBLE);
                darkblueCheck.setVisibility(View.GONE);
                break;
            case R.id.tv_theme_darkbliue:
                customDimens = new HashMap<String, String>();
                customDimens.put("Theme", "themeDarkblue");
                SkinPreferences.getInstance(context).setCurThemeType("themeDarkblue");
                defaultCheck.setVisibility(View.GONE);
                blueCheck.setVisibility(View.GONE);
                greenCheck.setVisibility(View.GONE);
                orangeCheck.setVisibility(View.GONE);
                redCheck.setVisibility(View.GONE);
                darkblueCheck.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void applyTheme() {
        SkinPreferences preferences = SkinPreferences.getInstance(context);
        String imgPath = preferences.getCurSkinType();

        String defaultTheme = preferences.getCurThemeType();
        if(TextUtils.isEmpty(imgPath)){
            bgImage.setImageURI(Uri.parse("res:///" + R.drawable.bg1));
        }else  if (imgPath.endsWith("jpg")) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImage.setImageURI(Uri.fromFile(new File(imgPath)));

            } else {
                bgImage.setImageURI(Uri.fromFile(new File(imgPath)));
            }
        }else {
            bgImage.setImageURI(Uri.parse("res:///" + Integer.parseInt(imgPath)));
        }

        // Each known theme sets the header drawable, the body colour and the status bar. An
        // unknown name changes none of them.
        if (!TextUtils.isEmpty(defaultTheme)) {
            if (defaultTheme.equals("themeDefault")) {
                topLayout.setBackgroundResource(R.drawable.main_top_background);
                bgLayout.setBackgroundResource(R.color.bg_default);
                setStatusBarTheme(defaultTheme);
            } else if (defaultTheme.equals("themeBlue")) {
                topLayout.setBackgroundResource(R.drawable.main_top_background_blue);
                bgLayout.setBackgroundResource(R.color.bg_blue);
                setStatusBarTheme(defaultTheme);
            } else if (defaultTheme.equals("themeGreen")) {
                topLayout.setBackgroundResource(R.drawable.main_top_background_green);
                bgLayout.setBackgroundResource(R.color.bg_green);
                setStatusBarTheme(defaultTheme);
            } else if (defaultTheme.equals("themeOrange")) {
                topLayout.setBackgroundResource(R.drawable.main_top_background_orange);
                bgLayout.setBackgroundResource(R.color.bg_ogange);
                setStatusBarTheme(defaultTheme);
            } else if (defaultTheme.equals("themeRed")) {
                topLayout.setBackgroundResource(R.drawable.main_top_background_red);
                bgLayout.setBackgroundResource(R.color.bg_red);
                setStatusBarTheme(defaultTheme);
            }else if(defaultTheme.equals("themeDarkblue")){
                topLayout.setBackgroundResource(R.drawable.main_top_background_blue_dark);
                bgLayout.setBackgroundResource(R.color.bg_darkblue);
                setStatusBarTheme(defaultTheme);
            }
        }

    }

    /**
     * On API 19 and later, this makes the status bar translucent, moves mainLayout down by the
     * bar's height and tints the bar with the theme colour; below API 19 it does nothing.
     */
    public void setStatusBarTheme(String theme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWindowTranslucent(true);
            // This must come after the translucent flag is set. Once the bar is translucent the
            // layout extends under it, and a top margin equal to the bar height keeps the content
            // visible.
            setMargins(mainLayout, 0, getStatusBarHeight(this), 0, 0);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);

            // The name is mapped to an index and the index to a colour, so "themeRed" gives 4,
            // which selects main_red. The theme must not be null, because a switch on a null
            // String throws NullPointerException; applyTheme passes only non-empty names.
            int themeIndex = 0;
            switch(theme) {
                case "themeOrange":
                    themeIndex = 3;
                    break;
                case "themeGreen":
                    themeIndex = 2;
                    break;
                case "themeRed":
                    themeIndex = 4;
                    break;
                case "themeBlue":
                    themeIndex = 1;
                    break;
                case "themeDarkblue":
                    themeIndex = 5;
                    break;
                case "themeDefault":
                    themeIndex = 0;
                    break;
                default:
                    // unknown theme: leave the status bar tint unchanged
                    themeIndex = -1;
            }

            switch(themeIndex) {
                case 4:
                    tintManager.setStatusBarTintResource(R.color.main_red);
                    break;
                case 0:
                    tintManager.setStatusBarTintResource(R.color.main_default);
                    break;
                case 3:
                    tintManager.setStatusBarTintResource(R.color.main_orange);
                    break;
                case 2:
                    tintManager.setStatusBarTintResource(R.color.main_green);
                    break;
                case 1:
                    tintManager.setStatusBarTintResource(R.color.main_blue);
                    break;
                case 5:
                    tintManager.setStatusBarTintResource(R.color.main_darkblue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only views whose layout params are MarginLayoutParams are changed, and others are left as
     * they are. requestLayout makes the new margins take effect.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags.
     * setAttributes applies the change to the window.
     */
    private void setWindowTranslucent(boolean enable){
        final Window window = getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if(enable){
            winParams.flags |= bits;
        }else{
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    /**
     * GETDEFAULT_PIC is the request code for the image picker and GET_SKIN_PIC is the one for the
     * cropper.
     */
    private static final int GETDEFAULT_PIC = 405;
    private static final int GET_SKIN_PIC = 406;
    /**
     * startCrop sets this to the file the cropper writes. The GET_SKIN_PIC result uses this value
     * rather than anything in the returned intent.
     */
    private Uri cropUri;
    private long mStartTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Both accepted results are passed on as handler
        // messages that carry a Uri.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case GET_SKIN_PIC:
                    // A crop result still needs a non-null intent, even though only cropUri is
                    // sent on.
                    if (data != null && cropUri != null) {
                        Message msg = handler.obtainMessage(HANDLER_CROP_IMG,cropUri);
                        handler.sendMessage(msg);
                    }
                    break;
                case GETDEFAULT_PIC:
                    if (data != null ) {
                        Uri uri = data.getData();
                        Message msg = handler.obtainMessage(HANDLER_GET_IMG,uri);
                        handler.sendMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * The two values are what codes for this activity's handler, and they only need to differ from
     * each other.
     */
    private static final int HANDLER_GET_IMG = 3021;
    private static final int HANDLER_CROP_IMG = 3020;

    /**
     * Created while the activity is built on the main thread, so both steps run on the UI thread.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){

            switch(msg.what){
                case HANDLER_GET_IMG:
                    Uri uri = (Uri) msg.obj;
                    String path = "";
                    if(uri != null){
                        // The file is named from the current time in milliseconds, so each pick
                        // makes a new file in the directory that onCreate lists.
                        path = FileUtils.getStorageDir(context,"skin") + "/" + System.currentTimeMillis() + ".jpg";
                    }
                    startCrop(uri,path);

                    break;
                case HANDLER_CROP_IMG:
                    Uri crop = (Uri) msg.obj;
                    String cropPath = "";
                    if(crop != null){
                        cropPath = crop.getPath();
                    }
                    // The chosen crop becomes the current skin, and the screen then closes.
                    SkinPreferences.getInstance(context).setCurSkinType(cropPath);
                    Toast.makeText(ThemesActivity.this,R.string.set_success_toast,Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

        }
    };

    /**
     * Asks the system cropper for a 9:16 image at 480x800 in JPEG format, written to dest, a new
     * file in the "skin" storage directory that the grid lists.
     */
    private void startCrop(Uri uri,String dest) {
        // If no app handles this crop action, startActivityForResult throws
        // ActivityNotFoundException.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 9);
        intent.putExtra("aspectY", 16);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 800);

        // The URI is kept in a field so that onActivityResult can find the written file once the
        // cropper returns.
        cropUri = Uri.parse("file://" + dest);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, GET_SKIN_PIC);
    }

    private static boolean hasStoragePermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked, which is the same permission the click handler
        // requests.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns the top of the window's visible display frame, which is the status bar height once
     * the window is laid out. When that value is 0, as it can be before layout, the height is read
     * through reflection instead.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // fall back to the framework's internal status bar height resource
        if (statusBarHeight == 0) {
            try {
                // Any failure in the reflection is printed and the method returns 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The static field holds a resource id, which is read through its string form and
                // parsed as an int.
                int resourceId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

}
