/*
 * Robolectric test of the reminder MainActivity schedules when it is created. The test fires each
 * scheduled alarm aimed at LocalAlarmNotificationReceiver and idles the main looper. It then reads
 * notification id 1. The expected text depends on the day the test runs: on Saturday or Sunday it
 * is one fixed string, and on weekdays it must be one of six. A tap on the reminder has to open
 * MainActivity.
 */
package com.teltario.musicplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocalAlarmNotificationReceiverTest {

    @Test
    public void reminderAlarmPostsDayTextOpeningMain() throws Exception {
        // Only create runs, which is enough for the activity to schedule the reminder alarm.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (LocalAlarmNotificationReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) main
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The day is read from the current calendar, the same way the expected text depends on the
        // day of the run.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            assertEquals(main.getString(R.string.notification_sat), text);
        } else {
            // Passing the actual text as the message shows it when none of the six weekday strings
            // match.
            assertTrue(text, Arrays.asList(main.getString(R.string.notification1),
                    main.getString(R.string.notification2), main.getString(R.string.notification3),
                    main.getString(R.string.notification4), main.getString(R.string.notification5),
                    main.getString(R.string.notification6)).contains(text));
        }
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
