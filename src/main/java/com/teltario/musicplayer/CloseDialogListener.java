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

  CloseDialogListener(MainActivity activity, CreatPlayListDialog dialog)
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
