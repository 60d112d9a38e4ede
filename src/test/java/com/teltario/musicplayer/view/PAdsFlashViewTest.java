/*
 * Starts an HTTP server on a free local port before each test and stops it after. /selfads.json
 * answers with two ads and an "fbads" block, and every other path answers "ok". A package named
 * com.android.vending is also registered. The test hands the list URL to PAdsFlashView.initAdapter
 * and polls the main looper until the pager is built. It then checks the stored duration and the
 * link a tap opens, and moves the simulated clock to check the scroll interval.
 */
package com.teltario.musicplayer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.asusmusic.zenfone.player.minelin.R;
import com.sun.net.httpserver.HttpServer;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The self-ads list served from 127.0.0.1 fills PAdsFlashView's pager, which scrolls on by itself, and
 * a tap opens the ad's link.
 */
@RunWith(RobolectricTestRunner.class)
public class PAdsFlashViewTest {
    /**
     * Created anew in setUp and stopped in tearDown, so each test gets its own port.
     */
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        AppTestState.freshInstall();
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built from the port actually bound, so the ad URLs in the JSON point back at this
        // server.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The second ad gives only a title and a url, and the count of 2 checked below shows it is
        // listed anyway.
        final String json = "{\"ads\":[{\"title\":\"First\",\"describe\":\"one\",\"atc\":\"Get\",\"url\":\"" + base
                + "/first\"},{\"title\":\"Second\",\"url\":\"" + base + "/second\"}],\"fbads\":{\"number\":2,\"duration\":30}}";
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/selfads.json") ? json : "ok").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(Robolectric.buildActivity(Activity.class).get().getPackageManager()).installPackage(store);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void serverListFillsPagerAndTapOpensLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PAdsFlashView view = new PAdsFlashView(activity);
        activity.setContentView(view);
        // The list arrives later, not within this call, which is why the checks below wait for the
        // button through waitFor.
        view.initAdapter(base + "/selfads.json");

        final View button = waitFor(() -> view.findViewById(R.id.self_ad_act_button));
        ViewPager pager = (ViewPager) view.findViewById(R.id.ad_container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("First", ((TextView) view.findViewById(R.id.self_ad_title)).getText().toString());
        // The 30 from "fbads" is stored under KEY_FB_DURATION_INT.
        assertEquals(30, PreferenceUtils.getInstance(activity).prefs.getInt("KEY_FB_DURATION_INT", 0));

        button.performClick();
        Intent opened = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base + "/first", opened.getDataString());

        // the "fbads" duration (30 s) is the auto-scroll interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, pager.getCurrentItem());
        // The simulated clock does not move during the real sleeps in waitFor, so after 29 s the
        // pager is still at 0 and the 30th second moves it to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s), and idles the main looper each round so
     * that posted callbacks run. It returns the first non-null value and throws AssertionError if
     * none appears.
     */
    private static <T> T waitFor(Callable<T> found) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
