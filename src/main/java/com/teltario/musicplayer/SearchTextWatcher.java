/*
 * Sends the search text to MainActivity's list handlers on every text change, so results update
 * while typing. Each non-null handler gets its own message, what 1 with the etSearch text as obj.
 * The before and after callbacks do nothing.
 */
package com.teltario.musicplayer;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher
  implements TextWatcher
{
  final MainActivity activity;

  SearchTextWatcher(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    try
    {
      if (this.activity.songsHandler != null)
      {
        Message message = new Message();
        // The text is read from etSearch, not from the callback's CharSequence.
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
      // A null searchResultHandler ends the call early, after the first two sends have already
      // happened.
      if (this.activity.searchResultHandler == null)
        return;
      Message message = new Message();
      message.obj = this.activity.etSearch.getText().toString();
      message.what = 1;
      this.activity.searchResultHandler.sendMessage(message);
    }
    catch (Exception e)
    {
      // A failing send is printed and the remaining sends are skipped.
      e.printStackTrace();
      e.toString();
    }
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }
}
