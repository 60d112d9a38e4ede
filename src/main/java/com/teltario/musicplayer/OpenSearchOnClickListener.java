/*
 * Starts SearchSingActivity through an explicit Intent built on MainActivity, then dismisses the
 * CreatPlayListDialog passed in. The start comes before the dismiss, so a failure to start leaves
 * the dialog open.
 */
package com.teltario.musicplayer;

import android.content.Intent;
import android.view.View;

import com.teltario.musicplayer.activity.SearchSingActivity;
import com.teltario.musicplayer.view.CreatPlayListDialog;

class OpenSearchOnClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final CreatPlayListDialog dialog;

  OpenSearchOnClickListener(MainActivity activity, CreatPlayListDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.startActivity(new Intent(this.activity, SearchSingActivity.class));
    this.dialog.dismiss();
  }
}
