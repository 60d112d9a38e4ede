/*
 * Forwards the search text to MainActivity's three list handlers when the keyboard's search action
 * fires. Each handler that is not null gets message what 1 with the current etSearch text as obj.
 */
package com.teltario.musicplayer;

import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  final MainActivity activity;

  SearchEditorActionListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      try
      {
        if (this.activity.songsHandler != null)
        {
          // A separate Message is built for each handler because a Message that is already queued
          // cannot be sent again.
          Message message = new Message();
          message.obj = this.activity.etSearch.getText().toString();
          message.what = 1;
          this.activity.songsHandler.sendMessage(message);
        }
        if (this.activity.playlistHandler != null)
        {
          Message message = new Message();
          message.obj = this.activity.etSearch.getText().toString();
          message.what = 1;
          this.activity.playlistHandler.sendMessage(message);
        }
        if (this.activity.searchResultHandler != null)
        {
          Message message = new Message();
          message.obj = this.activity.etSearch.getText().toString();
          message.what = 1;
          this.activity.searchResultHandler.sendMessage(message);
        }
      }
      catch (Exception e)
      {
        // An exception stops the remaining sends and is only printed.
        e.printStackTrace();
        e.toString();
      }
    }
    // Returning false leaves the action unconsumed, so the editor's default handling still runs.
    return false;
  }
}
