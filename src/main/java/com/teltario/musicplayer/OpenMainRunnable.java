/*
 * The welcome screen's delayed step: opens MainActivity and closes the WelcomeActivity given at
 * construction.
 */
package com.teltario.musicplayer;

import android.content.Intent;

class OpenMainRunnable
  implements Runnable
{
  final WelcomeActivity activity;

  OpenMainRunnable(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.startActivity(new Intent(WelcomeActivity.contextOf(this.activity), MainActivity.class));
    this.activity.finish();
  }
}
