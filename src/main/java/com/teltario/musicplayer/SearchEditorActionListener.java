/*
 * Forwards the search text to MainActivity's three list handlers when the keyboard's search action
 * fires. Each handler that is not null gets message what 1 with the current etSearch text as obj.
 */
package com.teltario.musicplayer;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  final MainActivity activity;

  SearchEditorActionListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 3 is the IME search action.
    if (paramInt == 3)
    {
      try
      {
        if (this.activity.songsHandler != null)
        {
          // A separate Message is built for each handler because a Message that is already queued
          // cannot be sent again.
          Message localMessage3 = new Message();
          String str1 = this.activity.etSearch.getText().toString();
          localMessage3.obj = str1;
          localMessage3.what = 1;
          this.activity.songsHandler.sendMessage(localMessage3);
        }
        if (this.activity.playlistHandler != null)
        {
          Message localMessage2 = new Message();
          String str2 = this.activity.etSearch.getText().toString();
          localMessage2.obj = str2;
          localMessage2.what = 1;
          this.activity.playlistHandler.sendMessage(localMessage2);
        }
        if (this.activity.searchResultHandler != null)
        {
          Message localMessage1 = new Message();
          String str3 = this.activity.etSearch.getText().toString();
          localMessage1.obj = str3;
          localMessage1.what = 1;
          this.activity.searchResultHandler.sendMessage(localMessage1);
        }
      }
      catch (Exception localException)
      {
        // An exception stops the remaining sends and is only printed.
        localException.printStackTrace();
        localException.toString();
      }
    }
    // Returning false leaves the action unconsumed, so the editor's default handling still runs.
    return false;
  }
}
