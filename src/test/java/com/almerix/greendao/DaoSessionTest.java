/*
 * Tests greenDAO round trips on the app's DaoSession: songs written and read back after the
 * session cache is cleared, playlist members found through the PlayListAudio join, favourites
 * picked by their flag, and an empty playlist table read as a list that still accepts additions.
 * Each test starts from AppTestState.freshInstall and uses the application's session.
 */
package com.almerix.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.AsusMusicPlayerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The round trips the lists rest on, through the app's own DaoSession ("notes-db"). */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {
    private DaoSession db;

    @Before
    public void freshInstall() throws Exception {
        AppTestState.freshInstall();
        db = AsusMusicPlayerApplication.getDaoSession();
    }

    /**
     * Fixed values let each test check every column; only the title, the file path built from it
     * and the favourite flag differ.
     */
    private static AudioInfo song(String title, String favorite) {
        AudioInfo a = new AudioInfo();
        a.setTitle(title);
        a.setSinger("Ann");
        a.setDuration("215000");
        a.setFilePath("/sdcard/Music/" + title + ".mp3");
        a.setSourceType("SrcFromScan");
        a.setFavorite(favorite);
        a.setDate(new Date(1234567890000L));
        return a;
    }

    private static List<String> titles(List<AudioInfo> songs) {
        List<String> titles = new ArrayList<String>();
        for (AudioInfo a : songs) titles.add(a.getTitle());
        return titles;
    }

    @Test
    public void songListIsSavedAndReadBackAfterTheCacheIsCleared() {
        db.getAudioInfoDao().insertInTx(Arrays.asList(song("One", "0"), song("Two", null)));
        // Clearing the session's identity cache makes loadAll build new objects from the database
        // instead of returning the inserted ones.
        db.clear();
        List<AudioInfo> back = db.getAudioInfoDao().loadAll();
        assertEquals(Arrays.asList("One", "Two"), titles(back));
        AudioInfo one = back.get(0);
        assertEquals("Ann", one.getSinger());
        assertEquals("215000", one.getDuration());
        assertEquals("/sdcard/Music/One.mp3", one.getFilePath());
        assertEquals("SrcFromScan", one.getSourceType());
        assertEquals(1234567890000L, one.getDate().getTime());
        // A null favourite is stored and read back as null, not as an empty string.
        assertNull(back.get(1).getFavorite());
    }

    @Test
    public void playlistMembershipGoesThroughTheJoinAndFavouritesByTheirFlag() {
        AudioInfo one = song("One", "1"), two = song("Two", "0"), three = song("Three", "1");
        db.getAudioInfoDao().insertInTx(Arrays.asList(one, two, three));
        PlayListInfo list = new PlayListInfo();
        list.setName("Road");
        // insert writes the generated id back into list, and the join query below needs that id.
        db.getPlayListInfoDao().insert(list);
        for (AudioInfo a : Arrays.asList(three, two)) {
            PlayListAudio link = new PlayListAudio();
            link.setAudioInfo(a);
            link.setPlayList(list);
            db.getPlayListAudioDao().insert(link);
        }

        de.greenrobot.dao.query.QueryBuilder<AudioInfo> members = db.getAudioInfoDao().queryBuilder();
        members.join(PlayListAudio.class, PlayListAudioDao.Properties.AudioId)
                .where(PlayListAudioDao.Properties.PlayListId.eq(list.getId()));
        // The links were inserted Three first, but ordering by song id follows the songs'
        // insertion, so Two comes before Three.
        assertEquals(Arrays.asList("Two", "Three"), titles(members.orderAsc(AudioInfoDao.Properties.Id).list()));

        List<AudioInfo> favourites = db.getAudioInfoDao().queryBuilder()
                .where(AudioInfoDao.Properties.Favorite.eq("1")).list();
        // Two's flag is "0", so only One and Three match.
        assertEquals(Arrays.asList("One", "Three"), titles(favourites));
    }

    @Test
    public void noPlaylistsReadsAsAListTheAppCanAddItsCreateRowTo() {
        db.getPlayListInfoDao().deleteAll(); // the first run's default playlist
        List<PlayListInfo> none = db.getPlayListInfoDao().loadAll();
        // add must not throw: the list loadAll returns, even when empty, has to accept the row the
        // app appends.
        none.add(new PlayListInfo());
        assertEquals(1, none.size());
    }
}
