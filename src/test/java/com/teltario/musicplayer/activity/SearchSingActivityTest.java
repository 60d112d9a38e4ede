/*
 * Tests the song-scan screen under Robolectric: choosing filters, starting a scan, and what it
 * leaves on screen and in the database. The scan runs on its own thread; each test waits on
 * `scanTask` and then drains the main looper, so the path updates and the final count posted
 * through `handler` are applied before the assertions. One test shows that a scan without storage
 * permission waits for the permission result before it starts.
 */
package com.teltario.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.almerix.greendao.AudioInfo;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.scan.SongScannerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchSingActivityTest {
    private File music;

    @Before
    public void setUp() throws Exception {
        AppTestState.freshInstall();
        // Each test starts from `freshInstall` with mounted external storage and one 2-second WAV
        // in the Music folder, so a scan has exactly one file to find.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        SongScannerTest.writeWav(new File(music, "tune.wav"), 2);
    }

    /**
     * `searching` is a private field of the radar view, so reflection is the only way to read
     * whether its animation is running.
     */
    private static boolean radarOn(SearchSingActivity a) {
        return ReflectionHelpers.<Boolean>getField(a.radarView, "searching");
    }

    /**
     * Builds the text the screen shows at the end, with the `scan_finished` format filled with `n`
     * songs kept, for example 1 or 0.
     */
    private static String finished(SearchSingActivity a, int n) {
        return String.format(a.getString(R.string.scan_finished), n);
    }

    @Test
    public void allStorageScanShowsEachFolderAndSavesTheSongsFound() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchSingActivity a = Robolectric.buildActivity(SearchSingActivity.class).setup().get();
        a.findViewById(R.id.ll_choose_time).performClick();      // no minimum duration (the song is 2 s)
        a.findViewById(R.id.ll_choose_all_scan).performClick();  // walk the storage volumes
        // Each row click toggles its box, so after one click each the time filter is off and the
        // all-storage scan is on.
        assertFalse(a.timeImage.isSelected());
        assertTrue(a.allScanImage.isSelected());

        a.findViewById(R.id.bt_scan).performClick();
        assertEquals(a.getString(R.string.scanning), a.scanButton.getText().toString());
        assertTrue(radarOn(a));
        // `join` only waits for the scan thread; the screen updates it posted are still queued on
        // the main looper at this point.
        a.scanTask.join();
        List<String> shown = new ArrayList<>();
        // Runs the queued messages with that `what` one at a time and records the path text after
        // each; a single `idle()` would leave only the last text to inspect.
        while (a.handler.hasMessages(0x1624)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown.add(a.scanPathText.getText().toString());
        }
        assertTrue(shown.contains(music.getPath()));
        // Runs what is left in the queue, including the final update that writes the count and
        // resets the button and radar.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(finished(a, 1), a.scanPathText.getText().toString());
        assertEquals(a.getString(R.string.re_scanning), a.scanButton.getText().toString());
        assertFalse(radarOn(a));
        List<AudioInfo> saved = AsusMusicPlayerApplication.getDaoSession().getAudioInfoDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals("tune", saved.get(0).getTitle());
        // The 2-second file is stored with its duration as the string "2000", in milliseconds.
        assertEquals("2000", saved.get(0).getDuration());
    }

    @Test
    public void afterAFirstStartTheFilterBoxesShowTheirState() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SearchSingActivity a = Robolectric.buildActivity(SearchSingActivity.class).setup().get();
        assertTrue(a.timeImage.getController().toString().contains("res:///2130837637"));
        a.findViewById(R.id.ll_choose_size).performClick();
        assertTrue(a.sizeImage.getController().toString().contains("res:///2130837642"));
    }

    @Test
    public void withoutStoragePermissionTheScanWaitsForTheGrant() throws Exception {
        // No permission is granted here, and the time filter is left at its default.
        SearchSingActivity a = Robolectric.buildActivity(SearchSingActivity.class).setup().get();
        a.findViewById(R.id.ll_choose_all_scan).performClick();
        a.findViewById(R.id.bt_scan).performClick();
        // The click only asks for permission, with request code 1, and does not create the scan
        // thread.
        assertNull(a.scanTask);
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);

        // Delivering the grant with that same code 1 is what starts the scan.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(radarOn(a));
        a.scanTask.join();
        shadowOf(Looper.getMainLooper()).idle();
        // the 60 s minimum duration is still chosen, so the 2 s song is not kept
        assertEquals(finished(a, 0), a.scanPathText.getText().toString());
    }
}
