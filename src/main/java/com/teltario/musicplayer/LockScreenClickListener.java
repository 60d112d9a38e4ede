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

  LockScreenClickListener(MainActivity activity, CreatPlayListDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    // The choice is saved before registering, so it is stored even if the registration call
    // throws.
    PreferenceUtils.getInstance(this.activity.context).put("lock_screen", Boolean.valueOf(true));
    AudioService.registerScreenOffReceiver();
    this.dialog.dismiss();
  }
}
