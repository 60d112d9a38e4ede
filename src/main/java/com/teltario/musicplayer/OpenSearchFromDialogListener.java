/*
 * Opens SearchSingActivity from a dialog button and then dismisses the dialog. The activity is
 * started with MainActivity as the Intent's context, before the dialog is dismissed.
 */
package com.teltario.musicplayer;

import android.content.Intent;
import android.view.View;

import com.teltario.musicplayer.activity.SearchSingActivity;
import com.teltario.musicplayer.view.CreatPlayListDialog;

class OpenSearchFromDialogListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final CreatPlayListDialog dialog;

  OpenSearchFromDialogListener(MainActivity paramMainActivity, CreatPlayListDialog paramCreatPlayListDialog)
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
