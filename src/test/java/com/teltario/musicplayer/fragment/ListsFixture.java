/*
 * Shared helpers for the list tests: inserting songs, recent plays and playlists through the app's
 * greenDAO session, starting `MainActivity`, and reading what the adapters show. Every helper that
 * clicks or starts a screen drains the main looper afterwards, so fragment changes and posted work
 * have already happened when a test looks. The data helpers write straight to the database, so
 * they must run before the screens that read it are started.
 */
package com.teltario.musicplayer.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.DaoSession;
import com.almerix.greendao.PlayListAudio;
import com.almerix.greendao.PlayListInfo;
import com.almerix.greendao.RecentPlay;
import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.teltario.musicplayer.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A library of two singers and two albums, and the steps the list tests share. */
final class ListsFixture {

    static DaoSession db() {
        return AsusMusicPlayerApplication.getDaoSession();
    }

    /**
     * Inserts the song at once; the path is made from the title, so two songs with the same title
     * get the same path.
     */
    static AudioInfo song(String title, String singer, String album) {
        AudioInfo a = new AudioInfo();
        a.setTitle(title);
        a.setSinger(singer);
        a.setAlbum(album);
        a.setFilePath("/sdcard/Music/" + title + ".mp3");
        a.setSourceType("SrcFromScan");
        db().getAudioInfoDao().insert(a);
        return a;
    }

    /** Delta by Bob on Xray, alpha by Ann on Yankee, Charlie by Ann on Xray (ids 1, 2, 3). */
    static List<AudioInfo> threeSongs() {
        List<AudioInfo> songs = new ArrayList<AudioInfo>();
        songs.add(song("Delta", "Bob", "Xray"));
        songs.add(song("alpha", "Ann", "Yankee"));
        songs.add(song("Charlie", "Ann", "Xray"));
        return songs;
    }

    static void played(AudioInfo a) {
        RecentPlay r = new RecentPlay();
        // Records one play of the song as a `RecentPlay` row that points at it.
        r.setAudioInfo(a);
        db().getRecentPlayDao().insert(r);
    }

    static PlayListInfo playlist(String name, AudioInfo... songs) {
        PlayListInfo p = new PlayListInfo();
        p.setName(name);
        // The playlist is stored with a count of 0, and each song is then attached through its own
        // `PlayListAudio` link row.
        p.setCount(0L);
        db().getPlayListInfoDao().insert(p);
        for (AudioInfo a : songs) {
            PlayListAudio link = new PlayListAudio();
            link.setAudioInfo(a);
            link.setPlayList(p);
            db().getPlayListAudioDao().insert(link);
        }
        return p;
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Opens All Songs and casts the fragment now shown; any other fragment in `fg_main` throws
     * `ClassCastException`.
     */
    static AllSongsFragment openAllSongs(MainActivity main) {
        click(main.findViewById(R.id.ll_all_audio));
        return (AllSongsFragment) shown(main);
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fg_main);
    }

    static void click(View v) {
        v.performClick();
        // Idling after the click lets the fragment transaction and posted work finish before the
        // caller looks.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row the adapter binds for a position, as the list would show it. */
    static View row(BaseAdapter adapter, int position) {
        // With a null convertView, each call inflates a new row, so a row never reflects an
        // earlier bind.
        return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    static List<String> titles(BaseAdapter adapter) {
        List<String> t = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Assumes every item is an `AudioInfo`; the titles come back in adapter order, which
            // is what ordering tests compare.
            t.add(((AudioInfo) adapter.getItem(i)).getTitle());
        }
        return t;
    }

    /** The last service start request since the previous call. */
    static Intent lastStartedService() {
        Intent last = null;
        // Drains Robolectric's queue of started services, so it returns null when nothing started,
        // and the next call sees only later starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            last = i;
        }
        return last;
    }
}
