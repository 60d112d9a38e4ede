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

  OpenSearchOnClickListener(MainActivity paramMainActivity, CreatPlayListDialog paramCreatPlayListDialog)
  {
    this.activity = paramMainActivity;
    this.dialog = paramCreatPlayListDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, SearchSingActivity.class);
    this.activity.startActivity(localIntent);
    this.dialog.dismiss();
  }
}
