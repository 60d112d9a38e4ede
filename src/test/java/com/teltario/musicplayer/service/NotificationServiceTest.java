/*
 * Robolectric tests that start the notification service the way the welcome screen does, then
 * create files in the external Music folder and check which notification, if any, appears under id
 * 1. Setup builds WelcomeActivity, takes the intent it used to start NotificationService, creates
 * the service from that same intent and keeps the shadow notification manager. Teardown destroys
 * the service. The notification is not posted during file creation, so each check polls for it
 * while running the main looper.
 */
package com.teltario.musicplayer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private File musicDir;
    private ServiceController<NotificationService> service;
    private ShadowNotificationManager notifications;

    @Before
    public void startServiceAsWelcomeDoes() {
        Application app = RuntimeEnvironment.getApplication();
        // The service watches this folder, so it has to exist before the welcome screen starts the
        // service.
        musicDir = new File(Environment.getExternalStorageDirectory(), "Music");
        musicDir.mkdirs();
        Robolectric.buildActivity(WelcomeActivity.class).create();
        Intent started;
        // The welcome screen may start other services first, so their intents are skipped; if none
        // is NotificationService, getNextStartedService returns null and the getComponent call
        // throws.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!NotificationService.class.getName().equals(started.getComponent().getClassName()));
        // Only create runs, not onStartCommand, so the test sees what the service sets up when it
        // is created.
        service = Robolectric.buildService(NotificationService.class, started).create();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stop() {
        service.destroy();
    }

    /**
     * Polls id 1 every 50 ms until it appears or the deadline passes, and returns null on timeout;
     * idling the main looper on each turn runs any post the service queued on it.
     */
    private Notification waitForNotification(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (notifications.getNotification(1) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return notifications.getNotification(1);
    }

    @Test
    public void newAudioFileInWatchedFolderPostsNotificationOpeningMain() throws Exception {
        new File(musicDir, "song.mp3").createNewFile();

        // The ten-second limit only bounds the wait, because the loop returns as soon as the
        // notification exists.
        Notification notification = waitForNotification(10000);
        assertNotNull(notification);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_music), text(notification));
        // The saved intent is what the PendingIntent would launch, so its component tells which
        // screen a tap opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void newPictureTellsOfPicturesAndOtherFilesPostNothing() throws Exception {
        // A non-media file must post nothing; the short 1.5 s wait only bounds how long the
        // absence is checked.
        new File(musicDir, "notes.txt").createNewFile();
        assertNull(waitForNotification(1500));

        // Created in the same folder after the text file, so a picture has to be told apart from
        // both audio and other files.
        new File(musicDir, "cover.jpg").createNewFile();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_pic),
                text(waitForNotification(10000)));
    }

    /**
     * Throws NullPointerException when the wait timed out and the notification is null, which
     * fails the test.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
