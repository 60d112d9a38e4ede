/*
 * Collects, in order, every callback that the app's tracking and ad code sends to a
 * RequestListener and to the AdsListener set on AdConfig before each test. The first test makes a
 * tracking call, starts MainActivity, then shows an ad and presses back. Each step may report only
 * errors, one per ad tag that was asked for. The second test points HttpFetcher at a local server
 * that answers "{}" and expects an error too.
 */
package minelin.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad and analytics calls reach only the stand-ins (stubs/) and the empty string tables: no ad is
 * loaded, nothing crashes, and the listeners the test sets hear the errors.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * A single list shared by both listeners, so the assertions also check the order of the
     * callbacks.
     */
    private final List<String> heard = new ArrayList<>();

    private final RequestListener requestListener = new RequestListener() {
        @Override
        public void onSuccess(String response) {
            heard.add("success");
        }

        @Override
        public void onError(String message) {
            heard.add("request error");
        }
    };

    @Before
    public void setUp() throws Exception {
        AppTestState.freshInstall();
        AdConfig.setAdListener(new AdsListener() {
            @Override
            public void onDismissed(String tag) {
                heard.add("dismissed " + tag);
            }

            @Override
            public void onError(String tag, String message) {
                heard.add("error " + tag);
            }

            @Override
            public void onLoaded(String tag) {
                heard.add("loaded " + tag);
            }
        });
    }

    @Test
    public void mainActivityAdsAndTrackingEndInErrors() {
        Tracker.trackWithListener(Robolectric.buildActivity(Activity.class).get(), 1, requestListener);
        // It is checked with no looper idle, so the tracking error is reported during the call.
        assertEquals(Arrays.asList("request error"), heard);
        heard.clear();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad classes post their failures to the main looper, so idling is what delivers the
        // "error <tag>" calls.
        shadowOf(Looper.getMainLooper()).idle();
        // onCreate: Tracker.track, loadAndShowAds("startapp") and four loadAds, none with a configuration
        assertEquals(Arrays.asList("request error", "error startapp", "error ChangeFragment_Click",
                "error ThemesActivity_Click", "error SettingActivity_Click", "error ActivityAudioPlay_Click"), heard);

        heard.clear();
        AdConfig.showAds("ChangeFragment_Click", main);
        // The back press ends in one more error for the same tag, and the activity still finishes,
        // although no ad was shown.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error ChangeFragment_Click"), heard);
        assertTrue(main.isFinishing());
    }

    @Test
    public void httpFetcherListenerHearsError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // start() runs the fetch on its own thread, so its result arrives later and is awaited
            // below.
            new HttpFetcher("http://127.0.0.1:" + server.getAddress().getPort() + "/", requestListener).start();
            // Stops as soon as any callback is heard, or after about 10 s, idling the main looper
            // in case the listener is called through it.
            for (int i = 0; i < 500 && heard.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // In finally, so the port is released even when the wait throws.
            server.stop(0);
        }
        // the body is read in the charset of the (empty) string table
        assertEquals(Arrays.asList("request error"), heard);
    }
}
