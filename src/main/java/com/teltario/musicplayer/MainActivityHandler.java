/*
 * Updates MainActivity's small now-playing bar on the thread its Looper belongs to. For message
 * what 1 it resets the play button background and picks a default cover for the theme. It then
 * shows the current song's cover, title and singer, all read from AudioService.songs at
 * AudioService.currentIndex. Other message codes change nothing on screen.
 */
package com.teltario.musicplayer;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioUtils;
import com.asusmusic.zenfone.player.minelin.R;

class MainActivityHandler extends Handler
{
  final MainActivity activity;

  MainActivityHandler(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
    {
      int arg1 = msg.arg1;
      break;
    }
    case 1:
    {
      this.activity.btnPlay.setBackgroundResource(R.drawable.icon_play_pause_small);
      com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = this.activity.audioImage.getHierarchy();
      // themeName is matched exactly against six names. A null name throws here, and an unknown
      // one leaves the hierarchy untouched.
      if (this.activity.themeName.equals("themeDefault"))
        hierarchy.setPlaceholderImage(R.drawable.icon_cover_default);
      else if (this.activity.themeName.equals("themeBlue"))
        hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_blue);
      else if (this.activity.themeName.equals("themeGreen"))
        hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_green);
      else if (this.activity.themeName.equals("themeOrange"))
        hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_orange);
      else if (this.activity.themeName.equals("themeRed"))
        hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_red);
      else if (this.activity.themeName.equals("themeDarkblue"))
        hierarchy.setPlaceholderImage(R.drawable.icon_cover_default_darkblue);
      // Every lookup below indexes AudioService.songs with currentIndex, so an out-of-range index
      // throws at this first get.
      if ("SrcFromSysDb".equals(AudioService.songs.get(AudioService.currentIndex).getSourceType()))
      {
        // Album art comes from the album id appended to ALBUM_ART_URI, so id "42" gives
        // ALBUM_ART_URI/42. A non-numeric id makes parseLong throw, and that exception is not
        // caught here.
        Uri albumArtUri = ContentUris.withAppendedId(AudioUtils.ALBUM_ART_URI, Long.parseLong(AudioService.songs.get(AudioService.currentIndex).getAlbumId()));
        this.activity.audioImage.setImageURI(albumArtUri);
      }
      else
      {
        String coverUri = AudioService.songs.get(AudioService.currentIndex).getCoverUri();
        // An empty or null cover URI leaves the current image unchanged.
        if (!TextUtils.isEmpty(coverUri))
        {
          this.activity.audioImage.setImageURI(Uri.parse(coverUri));
        }
      }
      this.activity.tvPlaySmallTitle.setText(AudioService.songs.get(AudioService.currentIndex).getTitle());
      this.activity.tvPlaySmallSinger.setText(AudioService.songs.get(AudioService.currentIndex).getSinger());
      break;
    }
    default:
      break;
    }
  }
}
