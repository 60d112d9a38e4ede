package com.teltario.musicplayer.activity;

import android.view.View;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.view.CreatPlayListDialog;

/**
 * OK on the lock screen's off notice: saves "lock_screen" as false, stops listening for the
 * screen going off, closes the dialog and the lock screen.
 */
class LockOffConfirmListener implements View.OnClickListener {
    final LockScreenActivity lockActivity;
    final CreatPlayListDialog dialog;

    LockOffConfirmListener(LockScreenActivity a, CreatPlayListDialog d) {
        lockActivity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.getInstance(lockActivity).put("lock_screen", Boolean.FALSE);
        AudioService.unregisterScreenOffReceiver();
        dialog.dismiss();
        lockActivity.finish();
    }
}
