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

  SearchTextWatcher(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    try
    {
      if (this.activity.songsHandler != null)
      {
        Message localMessage3 = new Message();
        // The text is read from etSearch, not from the callback's CharSequence.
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
      // A null searchResultHandler ends the call early, after the first two sends have already
      // happened.
      if (this.activity.searchResultHandler == null)
        return;
      Message localMessage1 = new Message();
      String str3 = this.activity.etSearch.getText().toString();
      localMessage1.obj = str3;
      localMessage1.what = 1;
      this.activity.searchResultHandler.sendMessage(localMessage1);
    }
    catch (Exception localException)
    {
      // A failing send is printed and the remaining sends are skipped.
      localException.printStackTrace();
      localException.toString();
    }
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
  }
}
