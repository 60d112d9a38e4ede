/*
 * Closes the CreatPlayListDialog it was given whenever the clicked view fires, with no other
 * effect. A null dialog makes the click throw.
 */
package com.teltario.musicplayer;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class CloseDialogListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final CreatPlayListDialog dialog;

  CloseDialogListener(MainActivity paramMainActivity, CreatPlayListDialog paramCreatPlayListDialog)
  {
    this.activity = paramMainActivity;
    this.dialog = paramCreatPlayListDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
