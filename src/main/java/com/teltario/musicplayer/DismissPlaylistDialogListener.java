/*
 * Click handler that dismisses the CreatPlayListDialog held since construction. The view argument
 * is ignored, so any view it is attached to closes the dialog.
 */
package com.teltario.musicplayer;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

class DismissPlaylistDialogListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final CreatPlayListDialog dialog;

  DismissPlaylistDialogListener(MainActivity paramMainActivity, CreatPlayListDialog paramCreatPlayListDialog)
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
