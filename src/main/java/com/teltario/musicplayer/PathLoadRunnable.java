/*
 * Plays the file path taken from the activity's intent data in a new AudioPlayer. Intent data with
 * no Uri throws.
 */
package com.teltario.musicplayer;

import com.teltario.musicplayer.util.AudioPlayer;

class PathLoadRunnable
  implements Runnable
{
  final MainActivity activity;

  PathLoadRunnable(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    new AudioPlayer().play(this.activity.getIntent().getData().getPath());
  }
}
