/*
 * Dismisses the activity's now-playing popup window whenever a view that uses this listener is
 * clicked.
 */
package com.teltario.musicplayer.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ActivityAudioPlay playActivity;

    DismissClickListener(ActivityAudioPlay a) {
        playActivity = a;
    }

    @Override
    public void onClick(View v) {
        playActivity.nowPlayPopWindow.dismiss();
        switch (v.getId()) {

        }
    }
}
