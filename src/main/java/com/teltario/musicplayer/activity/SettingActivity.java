/*
 * A settings screen that wires six tappable views to actions: going back, opening the song scan
 * screen, the system equalizer, a sleep timer dialog, and two on/off switches for shake and lock
 * screen. The two switches flip a boolean in PreferenceUtils, update their icon, and tell other
 * code of the change, by a broadcast for shake and by static AudioService calls for lock. The
 * applyTheme override reads SkinPreferences to pick a background image and a colour theme, then
 * tints the status bar through the overload. It uses view fields bound in onCreate, so it must not
 * run before them.
 */
package com.teltario.musicplayer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.util.SkinPreferences;
import com.teltario.musicplayer.view.StopCountTimeDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import minelin.musicplayer.AdConfig;

/**
 * Acts as the click listener for its own views, and onClick tells them apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView backButton;
	
	/**
	 * Rows the user taps; each is registered with this activity in onCreate.
	 */
	private LinearLayout scanLayout, equalizerLayout, alarmClockLayout, shakeLayout, lockLayout;
	
	private SimpleDraweeView backgroundImage;
	
	private Context context;
	
	/**
	 * Icons whose drawable mirrors the stored shake and lock flags.
	 */
	private ImageView shakeIcon, lockIcon;
	
	private LinearLayout topLayout, bgLayout;
	
	private RelativeLayout mainLayout;
	
	/**
	 * Wall-clock time in milliseconds when the screen became visible; it is set in onStart and
	 * read in onStop.
	 */
	private long startTime;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The two keys loaded here are the same strings later passed to AdConfig.showAds in
		// onClick and openEqualizer.
		AdConfig.loadAds("Equalizer_Click",SettingActivity.this);
		AdConfig.loadAds("SearchSingActivity_Click",SettingActivity.this);

		// The activity is kept as a Context for the preference, toast and dialog calls below.
		context = this;
		backButton = (ImageView)findViewById(R.id.iv_back);
		scanLayout = (LinearLayout)findViewById(R.id.ll_scan);
		equalizerLayout = (LinearLayout)findViewById(R.id.ll_equalizer);
		alarmClockLayout = (LinearLayout)findViewById(R.id.ll_alarmclock);
		shakeLayout = (LinearLayout)findViewById(R.id.ll_shake);
		lockLayout = (LinearLayout)findViewById(R.id.ll_lock);
		mainLayout = (RelativeLayout)findViewById(R.id.ll_main);
		
		backgroundImage = (SimpleDraweeView)findViewById(R.id.frcso_main);
		shakeIcon = (ImageView)findViewById(R.id.iv_shake);
		lockIcon = (ImageView)findViewById(R.id.iv_lock);
		
		topLayout = (LinearLayout)findViewById(R.id.ll_top);
		bgLayout = (LinearLayout)findViewById(R.id.ll_bg);
		
		// All six views share one listener, so a new row needs both a registration here and a case
		// in onClick.
		backButton.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		equalizerLayout.setOnClickListener(this);
		alarmClockLayout.setOnClickListener(this);
		shakeLayout.setOnClickListener(this);
		lockLayout.setOnClickListener(this);
		
		// The lock and shake icons are set from the stored preferences at creation.
		shakeIcon.setBackgroundResource(PreferenceUtils.getInstance(context).prefs.getBoolean("shake_cut_song", false) ? R.drawable.icon_shake : R.drawable.icon_shake_off);
		// A missing lock_screen key counts as false and shows the unlocked icon.
		if(PreferenceUtils.getInstance(context).prefs.getBoolean("lock_screen", false))
		{
			lockIcon.setBackgroundResource(R.drawable.icon_lock);
		}else
		{
			lockIcon.setBackgroundResource(R.drawable.icon_unlock);
		}
	}

	@Override
	public void onClick(View view)
	{
		// Ids with no matching case fall to default and do nothing.
		switch (view.getId())
		{
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_scan:
			Intent intent = new Intent(SettingActivity.this, SearchSingActivity.class);
			startActivity(intent);
			Log.d("_MyLog:","SearchSingActivity_Click");
			AdConfig.showAds("SearchSingActivity_Click",SettingActivity.this);
			break;
		case R.id.ll_equalizer:
			openEqualizer(SettingActivity.this);
			break;
		case R.id.ll_alarmclock:
			// A new sleep timer dialog is built on every tap instead of being reused.
			Dialog stopTimeDialog = StopCountTimeDialog.createDialog(context);
			stopTimeDialog.show();
			break;
		case R.id.ll_shake:
			
			// Read, invert, write: if the stored value is false, true is written, isShake becomes
			// true, and the shake icon and shake_on toast follow.
			boolean isShake = PreferenceUtils.getInstance(context).prefs.getBoolean("shake_cut_song", false);
			PreferenceUtils.getInstance(context).put("shake_cut_song", Boolean.valueOf(!isShake));
			// The local must be flipped after the write so the icon, toast and broadcast all show
			// the new stored value.
			isShake = !isShake;
			if(isShake)
			{
				shakeIcon.setBackgroundResource(R.drawable.icon_shake);
				Toast.makeText(context, context.getResources().getString(R.string.shake_on), Toast.LENGTH_SHORT).show();
			}else
			{
				shakeIcon.setBackgroundResource(R.drawable.icon_shake_off);
				Toast.makeText(context, context.getResources().getString(R.string.shake_off), Toast.LENGTH_SHORT).show();
			}
			Intent shakeIntent = new Intent();		
			shakeIntent.setAction("action_shake");
			// The broadcast carries the new state as the isShake extra, so receivers need not read
			// the preferences.
			shakeIntent.putExtra("isShake", isShake);
			sendBroadcast(shakeIntent);
			break;
		case R.id.ll_lock:
			
			boolean isLock = PreferenceUtils.getInstance(context).prefs.getBoolean("lock_screen", false);
			// Same toggle pattern as shake, with a missing key counting as unlocked; AudioService
			// starts or stops listening for screen-off to match.
			PreferenceUtils.getInstance(context).put("lock_screen", Boolean.valueOf(!isLock));
			isLock = !isLock;
			if(isLock)
			{
				lockIcon.setBackgroundResource(R.drawable.icon_lock);
				// Calls a static method on AudioService and passes it no state.
				AudioService.registerScreenOffReceiver();
				Toast.makeText(context, context.getResources().getString(R.string.lock_on), Toast.LENGTH_SHORT).show();
			}else
			{
				lockIcon.setBackgroundResource(R.drawable.icon_unlock);
				AudioService.unregisterScreenOffReceiver();
				Toast.makeText(context, context.getResources().getString(R.string.lock_off), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		// Each onStart resets the timer, so a period runs from the latest start to the next stop.
		startTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		long endTime = System.currentTimeMillis();
		long sub = endTime - startTime;
		// Integer division rounds down to whole seconds, so 65400 ms becomes 65 and is stored as
		// the string "65".
		sub = sub/1000;
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("duration",sub+"");
	};
	private void openEqualizer(Activity activity)
	{
		try
		{
			// With no player, the tap does nothing and shows no message.
			if (AudioService.audioPlayer != null)
			{
				Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
				// The player's audio session id lets the system effect panel attach to the audio
				// being played; 666 is the request code for the result.
				intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioService.getAudioSessionId());
				activity.startActivityForResult(intent, 666);
				Log.d("_MyLog:","Equalizer_Click");
				AdConfig.showAds("Equalizer_Click",SettingActivity.this);
			}
		}
		catch (ActivityNotFoundException e)
		{
			// Reached when no installed app handles the effect panel action.
			Toast.makeText(activity, "Equalizer not found", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void applyTheme()
	{
		SkinPreferences skinPreferences = SkinPreferences.getInstance(context);			

		String mainBgPath = skinPreferences.getCurSkinType();
		String themeName = skinPreferences.getCurThemeType();
		
		if (TextUtils.isEmpty(mainBgPath)) {
	        backgroundImage.setImageURI(Uri.parse("res:///" + R.drawable.bg1));
		} else {
			// A value ending in "jpg" is treated as a file path and loaded through a file URI; the
			// JELLY_BEAN check leads to the same call either way.
			if(mainBgPath.endsWith("jpg"))
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					backgroundImage.setImageURI(Uri.fromFile(new File(
							mainBgPath)));
				} else {
					backgroundImage.setImageURI(Uri.fromFile(new File(
							mainBgPath)));
				}
			}
			else
			{
				// otherwise the stored value is a drawable resource id
				backgroundImage.setImageURI(Uri.parse("res:///"+Integer.parseInt(mainBgPath)));
			}
			
		}
		
		// Only these six exact names change the layouts; any other name leaves the top and
		// background layouts and the status bar as they are.
		if(!TextUtils.isEmpty(themeName))
		{
			if(themeName.equals("themeDefault"))
			{
				topLayout.setBackgroundResource(R.drawable.main_top_background);
				bgLayout.setBackgroundResource(R.color.bg_default);
				// Each branch then hands the same name to the overload, which sets the status bar
				// colour.
				applyTheme(themeName);
			}else if(themeName.equals("themeBlue"))
			{
				topLayout.setBackgroundResource(R.drawable.main_top_background_blue);
				bgLayout.setBackgroundResource(R.color.bg_blue);
				applyTheme(themeName);
			}else if(themeName.equals("themeGreen"))
			{
				topLayout.setBackgroundResource(R.drawable.main_top_background_green);
				bgLayout.setBackgroundResource(R.color.bg_green);
				applyTheme(themeName);
			}else if(themeName.equals("themeOrange"))
			{
				topLayout.setBackgroundResource(R.drawable.main_top_background_orange);
				bgLayout.setBackgroundResource(R.color.bg_ogange);
				applyTheme(themeName);
			}else if(themeName.equals("themeRed"))
			{
				topLayout.setBackgroundResource(R.drawable.main_top_background_red);
				bgLayout.setBackgroundResource(R.color.bg_red);
				applyTheme(themeName);
			}else if(themeName.equals("themeDarkblue"))
			{
				topLayout.setBackgroundResource(R.drawable.main_top_background_blue_dark);
				bgLayout.setBackgroundResource(R.color.bg_darkblue);
				applyTheme(themeName);
			}
		}
	}
	
	 /**
	  * Has effect only on KitKat and later; older versions keep their status bar unchanged.
	  */
	 public void applyTheme(String theme) {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            // This starting value is replaced by whichever case matches the theme name.
	            int color = R.color.main_default;

	            // Making the status bar translucent lets content draw under it, so mainLayout gets
	            // a top margin the height of the status bar.
	            setTranslucentStatus(true);

	            ThemesActivity.setMargins(mainLayout,
	                    0, ThemesActivity.getStatusBarHeight(this), 0, 0);
	            SystemBarTintManager tintManager = new SystemBarTintManager(this);
	            tintManager.setStatusBarTintEnabled(true);

	            // A string switch compares with equals, so a null theme would throw; the
	            // applyTheme() override only passes one of the six names it has already matched.
	            switch (theme) {
	                case "themeOrange":
	                    color = R.color.main_orange;
	                    break;
	                case "themeDarkblue":
	                    color = R.color.main_darkblue;
	                    break;
	                case "themeBlue":
	                    color = R.color.main_blue;
	                    break;
	                case "themeGreen":
	                    color = R.color.main_green;
	                    break;
	                case "themeDefault":
	                    color = R.color.main_default;
	                    break;
	                case "themeRed":
	                    color = R.color.main_red;
	                    break;
	                // The translucency and the margin above are already applied before this
	                // return.
	                default:
	                    // unknown theme: leave the status bar tint unset
	                    return;
	            }

	            tintManager.setStatusBarTintResource(color);
	        }
	    }
	 
	    @TargetApi(Build.VERSION_CODES.KITKAT)
	    private void setTranslucentStatus(boolean on) {
	        Window win = getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        if (on) {
	            winParams.flags |= bits;
	        } else {
	            winParams.flags &= ~bits;
	        }
	        // The edited attributes only take effect once they are written back to the window.
	        win.setAttributes(winParams);
	    }
}
