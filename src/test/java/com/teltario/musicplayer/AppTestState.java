package com.teltario.musicplayer;

import com.teltario.musicplayer.service.AudioService;
import com.teltario.musicplayer.util.PreferenceUtils;
import com.teltario.musicplayer.util.SkinPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static fields from one test to the next, while each test gets a new
 * Application with empty preferences and database. This drops the app's preference singletons and
 * the static player/page state, then runs the Application's onCreate again, so that a test starts
 * like a fresh install.
 */
public final class AppTestState {
    private AppTestState() {
    }

    public static void freshInstall() throws Exception {
        clear(PreferenceUtils.class, "instance");
        clear(SkinPreferences.class, "instance");
        MainActivity.playStarted = false;
        MainActivity.isMainPage = true;
        MainActivity.isNamedList = false;
        MainActivity.mainHandler = null;
        AudioService.songs.clear();
        AudioService.audioPlayer = null;
        AudioService.currentIndex = 0;
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
