/*
 * Drives a first launch under Robolectric from a fresh install: checks the default playlist the
 * Application creates, the services and layout of the welcome screen, the delayed hand-off to
 * MainActivity, and the main screen's playlist list. The main looper's virtual clock is advanced
 * by hand, so the timing checks do not depend on real time. The printed lines only show the
 * screen's text in the test output and assert nothing.
 */
package com.teltario.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.almerix.greendao.PlayListInfo;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does: Application, WelcomeActivity, then MainActivity after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshInstall() throws Exception {
        // Resets static app state and reruns Application.onCreate; without it, state left by an
        // earlier test would change the playlist count below.
        AppTestState.freshInstall();
    }

    @Test
    public void welcomeOpensMainAfterThreeSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // After onCreate the database must hold exactly one playlist, named by the default_list
        // string.
        List<PlayListInfo> lists = AsusMusicPlayerApplication.getDaoSession().getPlayListInfoDao().loadAll();
        assertEquals(1, lists.size());
        assertEquals(app.getString(R.string.default_list), lists.get(0).getName());

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertNotNull(welcome.get().findViewById(R.id.ll_main));
        List<String> services = new ArrayList<>();
        // Drains every service intent the welcome screen started, in start order, stopping when
        // none is left.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(AudioService.class.getName()));
        assertTrue(services.contains(NotificationService.class.getName()));

        // At 2900 ms of idle time nothing is started yet; 200 ms more puts the clock at 3100 ms,
        // so the hand-off must fall between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        // Builds MainActivity with the exact intent the welcome screen sent, and the idle call
        // lets work it posted during setup run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView playlists = (ListView) main.findViewById(R.id.lv_playlist);
        System.out.println("Main screen: " + main.getString(R.string.all_songs) + " | "
                + main.getString(R.string.recent_play) + " | " + main.getString(R.string.my_favorite));
        // The loop stops one short of the count, so the last adapter position is never cast to
        // PlayListInfo.
        for (int i = 0; i < playlists.getAdapter().getCount() - 1; i++) {
            PlayListInfo p = (PlayListInfo) playlists.getAdapter().getItem(i);
            System.out.println("Playlist: " + p.getName() + " (" + p.getCount() + main.getString(R.string.total_music) + ")");
        }
        System.out.println("Now playing: \"" + ((TextView) main.findViewById(R.id.tv_play_small_title)).getText() + "\"");
        // Two rows: the default playlist checked above plus one more adapter row.
        assertEquals(2, playlists.getAdapter().getCount());
    }
}
