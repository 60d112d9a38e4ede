/*
 * Wraps one MediaPlayer for playback by file path. play resets it and loads a new file; resume,
 * pause and seekTo act on the loaded file; release frees it, after which no other call may be
 * made. Each play attaches a PlaybackCompletionListener bound to that path, which decides what
 * follows the end of the track.
 */
package com.teltario.musicplayer.util;

import android.media.MediaPlayer;

public class AudioPlayer
{
  private MediaPlayer mediaPlayer = new MediaPlayer();
  private String currentPath;

  public void play(String path)
  {
    currentPath = path;

    try
    {
      mediaPlayer.reset();
      mediaPlayer.setDataSource(path);
      // prepare is synchronous, so play blocks until the file is ready; any failure here is only
      // printed, and nothing is left playing.
      mediaPlayer.prepare();
      mediaPlayer.start();
      mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, path));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public int getCurrentPosition()
  {
    return mediaPlayer.getCurrentPosition();
  }

  // the play screen's lyrics read the position under this name
  public int getTime()
  {
    return mediaPlayer.getCurrentPosition();
  }

  public void resume()
  {
    try
    {
      mediaPlayer.start();
    }
    catch (Exception e)
    {
      // restart the current file if the player cannot be resumed
      e.printStackTrace();
      // Restarts from the beginning of the remembered path, so the previous position is lost.
      play(currentPath);
    }
  }

  public void pause()
  {
    if (mediaPlayer != null && mediaPlayer.isPlaying())
    {
      mediaPlayer.pause();
    }
  }

  /**
   * Returns 0 instead of the position whenever the player is paused or stopped, unlike
   * getCurrentPosition.
   */
  public int getSafePosition()
  {
    int currentPosition = 0;

    if (mediaPlayer != null && mediaPlayer.isPlaying())
    {
      currentPosition = mediaPlayer.getCurrentPosition();
    }

    return currentPosition;
  }

  public boolean isPlaying()
  {
    if (mediaPlayer != null)
    {
      return mediaPlayer.isPlaying();
    }
    return false;
  }

  public void seekTo(int millSeconds)
  {
    try
    {
      if (mediaPlayer != null)
      {
        mediaPlayer.seekTo(millSeconds);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void release()
  {
    mediaPlayer.release();
  }

  public int getAudioSessionId()
  {
    return mediaPlayer.getAudioSessionId();
  }
}
