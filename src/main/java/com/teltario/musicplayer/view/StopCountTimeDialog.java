package com.teltario.musicplayer.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.service.AlarmService;
import com.teltario.musicplayer.util.PreferenceUtils;

/**
 * Sleep timer: a list of minutes; the choice is stored as "stop_time" and handed to AlarmService,
 * which pauses playback when it runs out. The last choice, off, stops AlarmService, which cancels
 * the timer.
 */
public class StopCountTimeDialog {
    static final int[] MINUTES = {15, 30, 45, 60, 90};

    public static Dialog createDialog(final Context context) {
        String[] items = new String[MINUTES.length + 1];
        items[MINUTES.length] = context.getString(R.string.stop_time_off);
        for (int i = 0; i < MINUTES.length; i++) {
            items[i] = MINUTES[i] + " min";
        }
        return new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == MINUTES.length) {
                    context.stopService(new Intent(context, AlarmService.class));
                    return;
                }
                PreferenceUtils.getInstance(context).put("stop_time", MINUTES[which]);
                Intent intent = new Intent(context, AlarmService.class);
                intent.putExtra("stop_time", MINUTES[which]);
                context.startService(intent);
            }
        }).create();
    }
}
