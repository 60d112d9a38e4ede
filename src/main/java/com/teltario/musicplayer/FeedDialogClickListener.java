/*
 * Handles the rating dialog's two buttons. mTvFeed opens feedback through NetworkUtil and then
 * dismisses rateDialog, while mTVikown only dismisses it. Any other view id is ignored, and a null
 * rateDialog is skipped in both cases.
 */
package com.teltario.musicplayer;

import android.view.View;

import com.teltario.musicplayer.util.NetworkUtil;
import com.asusmusic.zenfone.player.minelin.R;

class FeedDialogClickListener
  implements View.OnClickListener
{
  final MainActivity activity;

  FeedDialogClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.mTvFeed:
      NetworkUtil.openFeedback(this.activity.context);
      if (this.activity.rateDialog != null)
        this.activity.rateDialog.dismiss();
      break;
    case R.id.mTVikown:
      if (this.activity.rateDialog == null)
        return;
      this.activity.rateDialog.dismiss();
    }
  }
}
