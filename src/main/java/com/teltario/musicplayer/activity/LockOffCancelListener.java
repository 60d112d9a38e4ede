package com.teltario.musicplayer.activity;

import android.view.View;

import com.teltario.musicplayer.view.CreatPlayListDialog;

/**
 * Cancel on the lock screen's off notice: only closes the dialog.
 */
class LockOffCancelListener implements View.OnClickListener {
    final LockScreenActivity lockActivity;
    final CreatPlayListDialog dialog;

    LockOffCancelListener(LockScreenActivity a, CreatPlayListDialog d) {
        lockActivity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
