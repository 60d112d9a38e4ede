/*
 * Robolectric tests of the wake-up alarm the welcome screen schedules on start. They find it among
 * all scheduled alarms by the AlarmBroadcastReceiver component of its saved intent. The first test
 * creates the welcome screen twice and expects just one such alarm with the wake-up action, set
 * two days ahead. The second test fires that alarm and checks that the reminder it posts under id
 * 1 opens MainActivity.
 */
package com.teltario.musicplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStylerTest {

    @Test
    public void eachStartPushesTheWakeUpAlarmTwoDaysAhead() {
        Robolectric.buildActivity(WelcomeActivity.class).create();
        // A second start must replace the alarm, not add another one.
        Robolectric.buildActivity(WelcomeActivity.class).create();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> wakeUps = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Other alarms may also be scheduled, so only those aimed at the receiver are counted.
            if (AlarmBroadcastReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                assertEquals("com.mobiledev.lib.pendingalarm.awake", intent.getAction());
                wakeUps.add(alarm);
            }
        }
        assertEquals(1, wakeUps.size());
        // The trigger is compared with System.currentTimeMillis, which makes it a wall-clock time.
        // Two days is 172,800,000 ms, and the one-minute window allows for the time between
        // scheduling and this check.
        long ahead = wakeUps.get(0).triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 2 * 86400000L - 60000 && ahead <= 2 * 86400000L);
    }

    @Test
    public void wakeUpPostsTheReminder() {
        Robolectric.buildActivity(WelcomeActivity.class).create();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AlarmBroadcastReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                // Firing delivers the broadcast to the receiver, and idling the main looper lets
                // it post the reminder.
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
