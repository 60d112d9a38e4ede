/*
 * Runs SongScanner on the test thread, over folders of WAV, MP3 and APE files written by the
 * helpers here and over a provider registered under the media authority. The scanner posts
 * messages to a main-looper Handler, whose what and obj values setUp records in order. scan()
 * idles the looper, expects the last message to bring the finished list, and indexes that list by
 * file name. The tests cover tag reading, lyric and cover extraction, duration and size limits,
 * the same folder reached through a /mnt path, file handles left open, and cancelling.
 */
package com.teltario.musicplayer.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.almerix.greendao.AudioInfo;
import com.teltario.musicplayer.AppTestState;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import davaguine.jmac.core.APESimple;
import davaguine.jmac.info.APETag;
import davaguine.jmac.tools.ProgressCallback;

/** SongScanner on folders filled with small audio files made here, and on a stand-in media store. */
@RunWith(RobolectricTestRunner.class)
public class SongScannerTest {
    /**
     * Every test writes its audio files here; JUnit removes them afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The what and obj of each message the scanner sent, in order; the handler fills them and
     * scan() clears them first.
     */
    private final List<Integer> whats = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        AppTestState.freshInstall();
        // Bound to the main looper, so messages wait until scan() idles it while the scanner
        // itself runs on the test thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
                objs.add(msg.obj);
            }
        };
    }

    /** Runs a scan on this thread and returns the list it hands over, by file name. */
    @SuppressWarnings("unchecked")
    private Map<String, AudioInfo> scan(SongScanner scanner) {
        whats.clear();
        objs.clear();
        // run() is called directly rather than on a thread, so the scan is done when it returns.
        scanner.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The final message must have what 0x1623, and its obj is taken as the result list.
        assertEquals(0x1623, (int) whats.get(whats.size() - 1));
        Map<String, AudioInfo> byName = new HashMap<>();
        for (AudioInfo ai : (List<AudioInfo>) objs.get(objs.size() - 1))
            byName.put(new File(ai.getFilePath()).getName(), ai);
        return byName;
    }

    private SongScanner scanner(String root, String duration, String size, int mode) {
        // The tests pass mode 2 with a folder root and mode 1 with a null root for the media
        // store. Duration and size limits are strings, and null or empty means no limit.
        return new SongScanner(RuntimeEnvironment.getApplication(), root, duration, size, handler, mode);
    }

    /** 8 kHz 8-bit mono PCM. */
    public static void writeWav(File f, int seconds) throws Exception {
        // 8000 one-byte samples per second, so 3 s gives 24000 samples.
        int n = 8000 * seconds;
        f.getParentFile().mkdirs();
        DataOutputStream o = new DataOutputStream(new FileOutputStream(f));
        o.writeBytes("RIFF");
        // RIFF sizes are little-endian while DataOutputStream writes big-endian, hence
        // reverseBytes; 36 + n counts the rest of the header plus the data.
        o.writeInt(Integer.reverseBytes(36 + n));
        o.writeBytes("WAVEfmt ");
        o.writeInt(Integer.reverseBytes(16));
        o.writeInt(Integer.reverseBytes(0x00010001)); // PCM, 1 channel
        // Sample rate and byte rate are both 8000, since each sample is one byte.
        o.writeInt(Integer.reverseBytes(8000));
        o.writeInt(Integer.reverseBytes(8000));
        o.writeInt(Integer.reverseBytes(0x00080001)); // block align 1, 8 bits
        o.writeBytes("data");
        o.writeInt(Integer.reverseBytes(n));
        for (int i = 0; i < n; i++)
            o.write(128 + (int) (60 * Math.sin(i / 8.0)));
        o.close();
    }

    /** Silent MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz (417 bytes, about 38 a second). */
    private static void writeMp3(File f, int seconds, byte[] id3v1) throws Exception {
        f.getParentFile().mkdirs();
        OutputStream o = new FileOutputStream(f);
        // 39 frames a second, so 3 s gives 117 frames, a little over 3 s of audio.
        for (int i = 0; i < seconds * 39; i++) {
            byte[] frame = new byte[417];
            // Only the first three header bytes are set; the rest of each frame stays zero.
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            o.write(frame);
        }
        // The optional 128-byte ID3v1 block goes at the very end, after the frames.
        if (id3v1 != null)
            o.write(id3v1);
        o.close();
    }

    /** An APE file made from a WAV of this many seconds. */
    private static void writeApe(File ape, int seconds) throws Exception {
        // The temporary WAV sits beside the APE and is deleted afterwards, so scans of that folder
        // don't find it.
        File wav = new File(ape.getParentFile(), "source.wav");
        writeWav(wav, seconds);
        // The progress callback ignores every update.
        APESimple.CompressFile(wav.getPath(), ape.getPath(), 2000, new ProgressCallback() {
            public void callback(int percent) {
            }
        });
        wav.delete();
    }

    private static byte[] id3v1(String title, String artist, String year) {
        // ID3v1 layout: TAG at 0, a 30-byte title at 3, artist at 33, year at 93, genre at 127.
        // Strings must fit their field and use one byte per char, since length() bytes are copied.
        byte[] b = new byte[128];
        System.arraycopy("TAG".getBytes(), 0, b, 0, 3);
        System.arraycopy(title.getBytes(), 0, b, 3, title.length());
        System.arraycopy(artist.getBytes(), 0, b, 33, artist.length());
        System.arraycopy(year.getBytes(), 0, b, 93, year.length());
        b[127] = (byte) 0xFF;
        return b;
    }

    @Test
    public void folderScanReadsTagsAndAppliesTheFilters() throws Exception {
        File root = tmp.getRoot();
        // A 3 s and a 1 s WAV at the root; the later 2 s limit drops the 1 s one.
        writeWav(new File(root, "long.wav"), 3);
        writeWav(new File(root, "short.wav"), 1);
        File tagged = new File(root, "sub/tagged.mp3");
        writeMp3(tagged, 3, null);
        AudioFile af = AudioFileIO.read(tagged);
        Tag tag = af.getTagOrCreateAndSetDefault();
        // The slash in the title must be replaced when it becomes a file name: the lyric and cover
        // files are named Night_Day.
        tag.setField(FieldKey.TITLE, "Night/Day");
        tag.setField(FieldKey.ARTIST, "The Singer");
        tag.setField(FieldKey.ALBUM, "The Album");
        tag.setField(FieldKey.YEAR, "2015");
        tag.setField(FieldKey.TRACK, "7");
        tag.setField(FieldKey.GENRE, "Rock");
        tag.setField(FieldKey.COMMENT, "fine");
        tag.setField(FieldKey.LYRICS, "[00:01.00]la la");
        Artwork art = ArtworkFactory.getNew();
        // Five bytes beginning with the JPEG FF D8 marker; the extracted cover file must be
        // exactly these five bytes.
        art.setBinaryData(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        art.setMimeType("image/jpeg");
        tag.setField(art);
        af.commit();
        // An MP3 with only an ID3v1 tag carries no album, so the album falls back to Unknown
        // album.
        writeMp3(new File(root, "sub/old.mp3"), 3, id3v1("Old Song", "Old Singer", "1999"));
        File ape = new File(root, "ape/song.ape");
        writeApe(ape, 3);
        // The APE tag is written through the codec library's own file class and closed before
        // scanning.
        davaguine.jmac.tools.File io = new davaguine.jmac.tools.RandomAccessFile(ape, "rw");
        APETag apeTag = new APETag(io, true);
        apeTag.SetFieldString("Artist", "Ape Singer");
        apeTag.SetFieldString("Title", "Ape Title");
        apeTag.SetFieldString("Lyrics", "[00:00.50]ape");
        apeTag.Save();
        io.close();

        // An empty duration and a null size set no limit, so all five files come back.
        Map<String, AudioInfo> all = scan(scanner(root.getPath(), "", null, 2));
        // The scanner also posts each subfolder it enters as a message object.
        assertTrue(objs.contains(new File(root, "sub").getPath()));
        assertTrue(objs.contains(new File(root, "ape").getPath()));
        assertEquals(5, all.size());

        AudioInfo mp3 = all.get("tagged.mp3");
        assertEquals("Night/Day", mp3.getTitle());
        assertEquals("The Singer", mp3.getSinger());
        assertEquals("The Album", mp3.getAlbum());
        assertEquals("2015", new SimpleDateFormat("yyyy").format(mp3.getDate()));
        assertEquals("7", mp3.getTrack());
        assertEquals("Rock", mp3.getGenre());
        assertEquals("fine", mp3.getComment());
        // Durations are kept as milliseconds in a string.
        assertEquals("3000", mp3.getDuration());
        assertEquals("SrcFromScan", mp3.getSourceType());
        assertEquals(String.valueOf(tagged.length()), mp3.getSize());
        // Lyrics and cover are written into FotoLyrics and FotoCover files, whose paths are kept
        // on the song.
        assertTrue(mp3.getLrcUri().endsWith("/FotoLyrics/Night_Day.lrc"));
        assertEquals("[00:01.00]la la", new String(Files.readAllBytes(new File(mp3.getLrcUri()).toPath())));
        assertTrue(mp3.getCoverUri().endsWith("/FotoCover/Night_Day.jpg"));
        assertEquals(5, new File(Uri.parse(mp3.getCoverUri()).getPath()).length());

        AudioInfo old = all.get("old.mp3");
        assertEquals("Old Song", old.getTitle());
        assertEquals("Old Singer", old.getSinger());
        assertEquals("Unknown album", old.getAlbum());
        assertEquals("1999", new SimpleDateFormat("yyyy").format(old.getDate()));
        assertEquals("3000", old.getDuration());

        AudioInfo song = all.get("song.ape");
        assertEquals("Ape Title", song.getTitle());
        assertEquals("Ape Singer", song.getSinger());
        assertEquals("Unknown album", song.getAlbum());
        assertEquals("3000", song.getDuration());
        assertEquals("[00:00.50]ape", new String(Files.readAllBytes(new File(song.getLrcUri()).toPath())));

        // With no tag, the title is the file name without its extension.
        assertEquals("long", all.get("long.wav").getTitle());
        assertEquals("1000", all.get("short.wav").getDuration());

        // at least 2 s long and 10000 bytes big: the 1 s WAV and the small APE file are left out
        long apeSize = ape.length();
        assertTrue(apeSize < 10000);
        // long.wav is 24044 bytes and each 3 s MP3 is at least 48789, so only the two named files
        // fall out.
        Map<String, AudioInfo> filtered = scan(scanner(root.getPath(), "2", "10000", 2));
        assertEquals(all.keySet().size() - 2, filtered.size());
        assertFalse(filtered.containsKey("short.wav"));
        assertFalse(filtered.containsKey("song.ape"));
    }

    @Test
    public void sameNameAndSizeUnderAMountAliasIsScannedOnce() throws Exception {
        File root = tmp.getRoot();
        // Pairs of folders hold the same song beside a file of their own, made before or after it,
        // so that in some folder a copy is listed ahead of a file that must still be scanned.
        for (int i = 0; i < 8; i++)
            for (String dir : new String[]{"a" + i, "b" + i}) {
                // In each pair a{i} and b{i}, song{i}.wav has the same name and size in both
                // folders: 2 s when i is even, 1 s when odd. Beside it lies a file named after its
                // folder.
                writeWav(new File(root, dir + "/" + (i % 2 == 0 ? "song" + i : dir) + ".wav"), 2);
                writeWav(new File(root, dir + "/" + (i % 2 == 0 ? dir : "song" + i) + ".wav"), 1);
            }
        // c/song0.wav shares a0's file name but lasts 3 s, so its size differs and it must be
        // kept.
        writeWav(new File(root, "c/song0.wav"), 3);

        // "/mnt/.." + the folder is the same folder, seen through a path under /mnt
        scan(scanner("/mnt/.." + root.getPath(), null, null, 2));
        // The raw list is read, since scan()'s by-name map merges same-named files anyway.
        List<AudioInfo> list = (List<AudioInfo>) objs.get(objs.size() - 1);
        int copies = 0;
        for (AudioInfo ai : list)
            if (ai.getFilePath().endsWith("/song0.wav") && ai.getSize().equals(String.valueOf(new File(root, "a0/song0.wav").length())))
                copies++;
        // The a0 and b0 copies are kept once; c's larger file doesn't match the size.
        assertEquals(1, copies);
        // 25 songs: one copy of each of the eight shared songs, the sixteen folder-named files,
        // and c/song0.wav.
        assertEquals(8 + 16 + 1, list.size());
    }

    @Test
    public void apeWithAPlainId3v1TitleIsFilteredAndReadLikeAnyOther() throws Exception {
        File ape = new File(tmp.getRoot(), "plain.ape");
        writeApe(ape, 3);
        // An ID3v1 block appended after the APE data, from which the scanner reads title and
        // singer.
        Files.write(ape.toPath(), id3v1("Plain Title", "Plain Singer", "2001"), StandardOpenOption.APPEND);

        AudioInfo song = scan(scanner(tmp.getRoot().getPath(), null, null, 2)).get("plain.ape");
        assertEquals("3000", song.getDuration());
        assertEquals("Plain Title", song.getTitle());
        assertEquals("Plain Singer", song.getSinger());
        // A 5 s limit drops the 3 s file, so its duration is read before the limit applies.
        assertTrue(scan(scanner(tmp.getRoot().getPath(), "5", null, 2)).isEmpty());
    }

    @Test
    public void apeFilesLeftOutByTheFilterAreClosed() throws Exception {
        // One untagged and one ID3v1-tagged APE, both 3 s long, so a 5 s limit rejects both.
        writeApe(new File(tmp.getRoot(), "song.ape"), 3);
        File tagged = new File(tmp.getRoot(), "tagged.ape");
        writeApe(tagged, 3);
        Files.write(tagged.toPath(), id3v1("Tagged", "Singer", "2001"), StandardOpenOption.APPEND);

        assertTrue(scan(scanner(tmp.getRoot().getPath(), "5", null, 2)).isEmpty());
        String folder = tmp.getRoot().getCanonicalPath();
        // Every open descriptor of this process is listed under /proc/self/fd; none may resolve
        // into the temporary folder once rejected files are done with.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertFalse(fd.getCanonicalPath().startsWith(folder));
    }

    @Test
    public void aCancelledScanEntersNoFolderAndHandsOverAnEmptyList() throws Exception {
        writeWav(new File(tmp.getRoot(), "sub/long.wav"), 3);
        SongScanner scanner = scanner(tmp.getRoot().getPath(), null, null, 2);
        // Cancelled before run(), so the scan should send nothing but the final message, with an
        // empty list.
        scanner.setCancelled(true);
        assertTrue(scan(scanner).isEmpty());
        // A single message means no folder path was posted for sub.
        assertEquals(1, whats.size());
    }

    /**
     * Answers every query with the same three rows whatever the uri, projection or selection; the
     * write methods change nothing.
     */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, "_size", MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM_ID});
            // Row 7 has an empty artist and is 61 s and 4000 bytes, above both limits used below.
            c.addRow(new Object[]{7, "Long One", "", "Best Of", 4000, 61000, "/music/long.mp3", "long.mp3", 3});
            // Row 8 is exactly 60 s, and the 60 s limit drops it; row 9 is long enough but exactly
            // 100 bytes, and the 100-byte limit drops it.
            c.addRow(new Object[]{8, "Short One", "X", "Y", 4000, 60000, "/music/short.mp3", "short.mp3", 3});
            c.addRow(new Object[]{9, "Tiny One", "X", "Y", 100, 90000, "/music/tiny.mp3", "tiny.mp3", 3});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void mediaStoreScanKeepsRowsLongerAndBiggerThanTheLimits() {
        // Registers the provider under the media authority, where the scanner's MediaStore queries
        // go.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
        // Mode 1 with no root reads the media store, with limits of 60 s and 100 bytes.
        Map<String, AudioInfo> songs = scan(scanner(null, "60", "100", 1));
        assertEquals(1, songs.size());
        AudioInfo ai = songs.get("long.mp3");
        assertEquals("Long One", ai.getTitle());
        // An empty artist becomes Unknown artist.
        assertEquals("Unknown artist", ai.getSinger());
        assertEquals("61000", ai.getDuration());
        assertEquals("7", ai.getMediaId());
        assertEquals("3", ai.getAlbumId());
        assertEquals("long.mp3", ai.getDisplayName());
        assertEquals("SrcFromSysDb", ai.getSourceType());
        // A song read from the media store gets no cover path.
        assertNull(ai.getCoverUri());
    }
}
