/*
 * Decides what happens when a track finishes, reading AudioService's static playMode and
 * appContext at that moment.
 */
package com.teltario.musicplayer.util;

import android.media.MediaPlayer;

import com.teltario.musicplayer.service.AudioService;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
  final AudioPlayer player;
  final String path;

  PlaybackCompletionListener(AudioPlayer audioPlayer, String path)
  {
    player = audioPlayer;
    this.path = path;
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    // play mode 2 repeats the finished track, otherwise move on to the next one
    if (AudioService.playMode == 2)
    {
      player.play(path);
    }
    else if (AudioService.appContext != null)
    {
      // When the mode is not 2 and appContext is null, nothing happens after the track ends.
      AudioService.startActionDown(AudioService.appContext);
    }
  }
}
