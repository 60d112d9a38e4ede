package com.teltario.musicplayer.activity.swipe;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Finishes the activity when a touch moves up by more than a quarter of the screen height.
 */
public class SwipeUpBaseActivity extends Activity {
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && downY - ev.getRawY() > getResources().getDisplayMetrics().heightPixels / 4) {
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
