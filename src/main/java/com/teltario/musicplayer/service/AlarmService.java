/*
 * Schedules a wake-up broadcast to AlarmReceiver a number of minutes after the service is started,
 * read from the "stop_time" extra. When the service is destroyed it cancels that broadcast and
 * stores 0 under the "stop_time" preference. The alarm is set and cancelled with the same
 * PendingIntent (request code 0, same target class), which is what lets cancel find it.
 */
package com.teltario.musicplayer.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.teltario.musicplayer.util.AlarmReceiver;
import com.teltario.musicplayer.util.PreferenceUtils;

public class AlarmService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int stopTime = 0;
        if (intent != null) {
            stopTime = intent.getIntExtra("stop_time", 0);
        }

        // A null intent or a missing or zero extra schedules nothing.
        if (stopTime != 0) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The extra is in minutes, so 15 gives 15 * 1000 * 60 = 900000 ms past elapsed
            // realtime. The wakeup type fires even if the device is asleep.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + stopTime * 1000 * 60,
                    PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // This cancels the earlier alarm because PendingIntents built from an equal intent and
        // request code match.
        am.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        PreferenceUtils.getInstance(this).put("stop_time", 0);
    }
}
