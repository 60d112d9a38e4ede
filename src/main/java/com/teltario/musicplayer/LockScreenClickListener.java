/*
 * Turns the lock-screen option on from a dialog button: it saves "lock_screen" as true, calls
 * AudioService.registerScreenOffReceiver, then dismisses the dialog.
 */
package com.teltario.musicplayer;

import android.view.View;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.view.CreatPlayListDialog;

class LockScreenClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final CreatPlayListDialog dialog;

  LockScreenClickListener(MainActivity paramMainActivity, CreatPlayListDialog paramCreatPlayListDialog)
  {
    this.activity = paramMainActivity;
    this.dialog = paramCreatPlayListDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    Boolean localBoolean = Boolean.valueOf(true);
    // The choice is saved before registering, so it is stored even if the registration call
    // throws.
    PreferenceUtils.getInstance(this.activity.context).put("lock_screen", localBoolean);
    AudioService.registerScreenOffReceiver();
    this.dialog.dismiss();
  }
}
