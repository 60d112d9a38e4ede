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

  OpenSearchFromDialogListener(MainActivity activity, CreatPlayListDialog dialog)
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
