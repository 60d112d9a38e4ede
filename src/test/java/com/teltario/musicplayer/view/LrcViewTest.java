/*
 * Writes a small lyric file, loads it through LrcView.readLrc and checks which line selectIndex
 * picks for a playback time in milliseconds. Stamps are read as minutes, seconds and a fraction,
 * and the lines are ordered by time.
 */
package com.teltario.musicplayer.view;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LrcViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void selectsLastLineStartedByTime() throws Exception {
        File lrc = tmp.newFile("song.lrc");
        FileOutputStream out = new FileOutputStream(lrc);
        // a tag line, a line sung twice, fractions in tenths and hundredths, lines out of order
        out.write("[ar:Someone]\n[00:10.00][00:30.00]chorus\n[00:20.5]verse\n".getBytes("UTF-8"));
        // The stream is closed before readLrc so that every byte is on disk when the file is read.
        out.close();
        LrcView view = new LrcView(RuntimeEnvironment.getApplication(), null);
        view.readLrc(lrc.getPath());

        // The entries sorted by time are 10000 chorus (0), 20500 verse (1) and 30000 chorus (2);
        // the tag line adds none. 9999 comes before the first stamp, so no line is selected.
        assertEquals(-1, view.selectIndex(9999));
        assertEquals(0, view.selectIndex(10000));
        assertEquals(0, view.selectIndex(20499));
        // "[00:20.5]" gives 20500 ms, so a one-digit fraction counts as tenths, and a time equal
        // to a start selects that line.
        assertEquals(1, view.selectIndex(20500));
        assertEquals(2, view.selectIndex(30000));
        // Any time past the last stamp keeps the last line.
        assertEquals(2, view.selectIndex(999999));
    }
}
