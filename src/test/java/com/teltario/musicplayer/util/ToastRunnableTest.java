/*
 * Runs ToastRunnable on the main thread and checks the CustomToast it shows: the gesture image is
 * visible and moves with a translate animation that repeats forever. Cancelling the toast must
 * then hide the image and drop its animation.
 */
package com.teltario.musicplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.view.CustomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastRunnableTest {

    @Test
    public void showsGestureToastMovingUntilCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test runs on the main thread, so runOnUiThread runs the runnable at once and the
        // toast exists by the next line.
        activity.runOnUiThread(new ToastRunnable(activity));

        // ShadowToast keeps the last toast shown, which is the one ToastRunnable just made.
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast instanceof CustomToast);
        View gesture = toast.getView().findViewById(R.id.img_gusture);
        assertEquals(View.VISIBLE, gesture.getVisibility());
        assertTrue(gesture.getAnimation() instanceof TranslateAnimation);
        assertEquals(Animation.INFINITE, gesture.getAnimation().getRepeatCount());

        // Both checks below are needed, because a view that is only hidden would keep its INFINITE
        // animation attached.
        toast.cancel();
        assertEquals(View.GONE, gesture.getVisibility());
        assertNull(gesture.getAnimation());
    }
}
