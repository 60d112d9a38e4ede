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

  DismissPlaylistDialogListener(MainActivity activity, CreatPlayListDialog dialog)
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
