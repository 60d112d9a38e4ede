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

  CancelDialogListener(MainActivity activity, CreatPlayListDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
