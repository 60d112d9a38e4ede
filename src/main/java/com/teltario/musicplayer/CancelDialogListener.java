/*
 * Dismisses the CreatPlayListDialog given at construction on any click and does nothing else. The
 * dialog must not be null, or the click throws.
 */
package com.teltario.musicplayer;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class CancelDialogListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final CreatPlayListDialog dialog;

  CancelDialogListener(MainActivity paramMainActivity, CreatPlayListDialog paramCreatPlayListDialog)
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
