/*
 * Tests the settings screen's rows: opening the scan screen, the shake and lock-screen toggles,
 * and the equalizer entry. Each toggle is checked in three places: the boolean stored through
 * `PreferenceUtils`, the icon drawn on the row, and the toast. A second, freshly started activity
 * shows that the stored value is read back on the next visit. The equalizer test sets the static
 * `AudioService.audioPlayer`, which `tearDown` clears so later tests start without a player.
 */
package com.teltario.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.audiofx.AudioEffect;

import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.AudioPlayer;
import com.teltario.musicplayer.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void setUp() throws Exception {
        AppTestState.freshInstall();
    }

    @After
    public void tearDown() {
        // The static player outlives the test, so it is reset to keep the next test from seeing a
        // playing session.
        AudioService.audioPlayer = null;
    }

    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int icon(Activity a, int id) {
        // Returns the drawable resource id that the view's background was created from, so the
        // test compares icons by id, not by pixels.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static boolean pref(String key) {
        // Reads the stored flag directly and defaults to false, which is also what an unset key
        // reads as.
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).prefs.getBoolean(key, false);
    }

    @Test
    public void rowsOpenTheScanScreenAndToggleShakeAndLockScreen() {
        SettingActivity a = start();
        a.findViewById(R.id.ll_scan).performClick();
        assertEquals(SearchSingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The first click turns shake on; the second click, further down, turns it off again, so
        // the key ends unset-equivalent (false).
        a.findViewById(R.id.ll_shake).performClick();
        assertTrue(pref("shake_cut_song"));
        assertEquals(R.drawable.icon_shake, icon(a, R.id.iv_shake));
        assertEquals(a.getString(R.string.shake_on), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_shake, icon(start(), R.id.iv_shake)); // as stored on the next visit
        a.findViewById(R.id.ll_shake).performClick();
        assertFalse(pref("shake_cut_song"));
        assertEquals(R.drawable.icon_shake_off, icon(a, R.id.iv_shake));
        assertEquals(a.getString(R.string.shake_off), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_lock).performClick();
        assertTrue(pref("lock_screen"));
        assertEquals(R.drawable.icon_lock, icon(a, R.id.iv_lock));
        assertEquals(a.getString(R.string.lock_on), ShadowToast.getTextOfLatestToast());
        // the next visit shows the stored state
        assertEquals(R.drawable.icon_lock, icon(start(), R.id.iv_lock));
        a.findViewById(R.id.ll_lock).performClick();
        assertFalse(pref("lock_screen"));
        assertEquals(R.drawable.icon_unlock, icon(a, R.id.iv_lock));
        assertEquals(a.getString(R.string.lock_off), ShadowToast.getTextOfLatestToast());

        // The back arrow finishes the activity instead of starting another one.
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void equalizerOpensTheEffectPanelForThePlayersSessionOrSaysItIsMissing() {
        SettingActivity a = start();
        a.findViewById(R.id.ll_equalizer).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());   // nothing plays: no session to hand over

        // With a player present, the click hands that player's audio session id to the system
        // effect panel.
        AudioService.audioPlayer = new AudioPlayer();
        a.findViewById(R.id.ll_equalizer).performClick();
        ShadowActivity.IntentForResult panel = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.intent.getAction());
        assertEquals(AudioService.audioPlayer.getAudioSessionId(),
                panel.intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
        // The panel is started for a result with request code 666.
        assertEquals(666, panel.requestCode);

        // With activity checking on, Robolectric throws `ActivityNotFoundException` when no
        // activity resolves the intent; the screen is expected to answer with a toast instead of
        // crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.ll_equalizer).performClick();
        assertEquals("Equalizer not found", ShadowToast.getTextOfLatestToast());
    }
}
