/*
 * Shows the welcome layout full screen, starts AudioService and NotificationService, and posts
 * delayRunnable to run three seconds later through a Handler on the current thread. When no player
 * exists or it is not playing, the stored "stop_time" preference is first reset to 0. It also
 * reads the interstitial ad id from resources and logs it.
 */
package com.teltario.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teltario.musicplayer.activity.BaseActivity;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.service.NotificationService;
import com.teltario.musicplayer.util.ActivityStyler;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.asusmusic.zenfone.player.minelin.R;

public class WelcomeActivity extends BaseActivity
{
  private LinearLayout mainLayout;
  private Context context;
  public String interstitialAdId;

  Runnable delayRunnable = new OpenMainRunnable(this);

  // Accessor for the private context field.
  static Context contextOf(WelcomeActivity activity)
  {
    // Returns null until onCreate has run, since the field is only set there.
    return activity.context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // requestWindowFeature has to come before setContentView, because Android throws once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_welcome);
    this.context = this;
    ActivityStyler.scheduleReminder(this);
    this.mainLayout = ((LinearLayout)findViewById(R.id.ll_main));
    startService(new Intent(getApplicationContext(), AudioService.class));
    startService(new Intent(getApplicationContext(), NotificationService.class));
    if ((AudioService.audioPlayer == null) || (!AudioService.audioPlayer.isPlaying()))
    {
      PreferenceUtils.getInstance(this).put("stop_time", Integer.valueOf(0));
    }
    // The Handler is not kept, so this post cannot be removed if the activity finishes first.
    new Handler().postDelayed(this.delayRunnable, 3000L);
    this.interstitialAdId = getResources().getString(R.string.ad_welcome_inter);
    Log.d(logTag, "id " + this.interstitialAdId);
    bindThemeListener();
  }

  private void bindThemeListener()
  {
  }

  @Override
  protected void applyTheme()
  {
  }
}
