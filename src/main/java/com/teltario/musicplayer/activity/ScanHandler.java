package com.teltario.musicplayer.activity;

import android.os.Handler;
import android.os.Message;

import com.almerix.greendao.AudioInfo;

import java.util.List;

/**
 * Receives SongScanner's messages on the scan screen: 0x1624 carries the folder being entered,
 * 0x1623 the list of songs found when the scan ends.
 */
class ScanHandler extends Handler {
    final SearchSingActivity scanActivity;

    ScanHandler(SearchSingActivity a) {
        scanActivity = a;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0x1624:
                scanActivity.scanPathText.setText((String) msg.obj);
                break;
            case 0x1623:
                scanActivity.onScanFinished((List<AudioInfo>) msg.obj);
                break;
        }
    }
}
