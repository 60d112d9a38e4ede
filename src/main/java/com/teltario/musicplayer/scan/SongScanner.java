/*
 * Collects audio files into a list of AudioInfo records on a background thread and hands the
 * result to a Handler. In mode 2 it walks either the given root directory or every mounted storage
 * root, reading tags from each candidate file. In mode 1 it reads the Android media store instead.
 * Size and duration minimums filter the results, and per-format seen/added counts go along with
 * the list as a Bundle. Only the cancelled flag is written from another thread, and scanning
 * threads check it.
 */
package com.teltario.musicplayer.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import davaguine.jmac.info.APEHeader;
import davaguine.jmac.info.APEFileInfo;
import davaguine.jmac.info.APETag;
import davaguine.jmac.info.APEInfo;
import davaguine.jmac.info.APETagField;
import davaguine.jmac.info.ID3Tag;
import davaguine.jmac.tools.JMACException;

import com.almerix.filechoose.dialog.StorageInfo;
import com.almerix.filechoose.dialog.StorageUtil;
import com.teltario.musicplayer.util.PathHasher;
import com.asusmusic.zenfone.player.minelin.R;
import com.brinedor.mobiledev.commonlibrary.library.file.FileUtils;
import com.almerix.greendao.AudioInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.flac.metadatablock.MetadataBlockDataPicture;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.mp4.Mp4FieldKey;
import org.jaudiotagger.tag.mp4.Mp4Tag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;

/**
 * Runs as a one-shot Thread. Create it, then call start(). During a mode 2 scan, the songs list
 * and the counters are touched only by this thread. The list is posted to the handler once the
 * scan ends.
 */
public class SongScanner extends Thread{
    /**
     * Log tag built from the runtime class name, for example "SongScanner---".
     */
    public final String logTag = getClass().getSimpleName() + "---";
    private Context context;
    private String rootPath;
    /**
     * Minimum track length in seconds. It stays 0 when the constructor gets an empty string, and 0
     * turns the duration filter off.
     */
    private int minDurationSec;
    /**
     * Minimum file size in bytes. At 0, no file is rejected for size, because a length is never
     * below 0.
     */
    private int minSizeBytes;
    // written by setCancelled from another thread
    private volatile boolean cancelled = false;
    /**
     * Selects the work run() does: 2 scans the file system, 1 queries the media store. Any other
     * value makes run() send nothing.
     */
    private int mode;
    private Handler handler;
    /**
     * Accumulates every accepted file during a mode 2 scan. It is also searched by
     * isAlreadyScanned for duplicates, and in the end it becomes the message payload.
     */
    private List<AudioInfo> songs;

    /**
     * Per-extension counts of files that passed the size and duration filters. countExtension
     * increments them.
     */
    private int mp3Seen = 0;
    private int m4aSeen = 0;
    private int aacSeen = 0;
    private int flacSeen = 0;
    private int oggSeen = 0;
    private int wmaSeen = 0;
    private int wavSeen = 0;
    private int apeSeen = 0;
    private int macSeen = 0;

    /**
     * Per-extension counts of files actually appended to songs. Each is paired with its seen count
     * in the final event map.
     */
    private int mp3Added = 0;
    private int m4aAdded = 0;
    private int aacAdded = 0;
    private int flacAdded = 0;
    private int oggAdded = 0;
    private int wmaAdded = 0;
    private int wavAdded = 0;
    private int apeAdded = 0;
    private int macAdded = 0;

    /**
     * Parses the two filter strings with Integer.parseInt. A non-numeric, non-empty string throws
     * NumberFormatException here, before the thread starts.
     */
    public SongScanner(Context context, String rootPath, String duration, String size, Handler handler, int mode) {
        this.context = context;
        this.rootPath = rootPath;
        if (!TextUtils.isEmpty(duration))
            this.minDurationSec = Integer.parseInt(duration);
        if (!TextUtils.isEmpty(size))
            this.minSizeBytes = Integer.parseInt(size);
        this.mode = mode;
        this.handler = handler;
        this.songs = new ArrayList<>();
    }

    /**
     * Can be called from the UI thread. Directory recursion and the media store loop both stop
     * early once this is true.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * A mode 2 scan always posts a 0x1623 message when it finishes, with songs as the payload,
     * even if it was cancelled part way through.
     */
    @Override
    public void run() {
        super.run();
        if (mode == 2) {
            if (!TextUtils.isEmpty(rootPath)) {
                // A non-empty root path is scanned alone, with no storage enumeration.
                scanDirectory(new File(rootPath));
            } else {
                HashMap<String, StorageInfo> storageEntries;
                // Below API level 14, the storage list is read without a Context. Newer levels
                // pass the context to StorageUtil.
                if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    storageEntries = StorageUtil.getStorages();
                } else {
                    storageEntries = StorageUtil.getStorages(context);
                }

                // Only mounted storages are collected. A null map leaves the list empty, and the
                // scan then posts an empty result.
                List<File> fileList = new ArrayList<>();
                if (storageEntries != null) {
                    for (Map.Entry<String, StorageInfo> item : storageEntries.entrySet()) {
                        StorageInfo entry = item.getValue();
                        if (entry.isMounted()) {
                            Log.d(logTag, "mound " + entry.getMountPoint());
                            fileList.add(new File(entry.getMountPoint()));
                        }
                    }
                }

                File[] files = new File[fileList.size()];
                fileList.toArray(files);
                Log.d(logTag, "files " + files.length);
                // Each mount point goes through scanFiles as a directory entry. Each one therefore
                // triggers a 0x1624 progress message, then recursion through scanDirectory and its
                // skip rules.
                scanFiles(files);
            }
            Message msg = handler.obtainMessage();
            msg.what = 0x1623;
            msg.obj = songs;

            // The event map stores "seen-added" per extension. For example, 12 MP3s that passed
            // the filters with 10 added gives "mp3" -> "12-10".
            if (mode == 2) {
                Bundle bundle = new Bundle();
                HashMap<String, String> event = new HashMap<>();
                event.put("mp3", mp3Seen + "-" + mp3Added);
                event.put("m4a", m4aSeen + "-" + m4aAdded);
                event.put("aac", aacSeen + "-" + aacAdded);
                event.put("flac", flacSeen + "-" + flacAdded);
                event.put("ogg", oggSeen + "-" + oggAdded);
                event.put("wma", wmaSeen + "-" + wmaAdded);
                event.put("wav", wavSeen + "-" + wavAdded);
                event.put("ape", apeSeen + "-" + apeAdded);
                event.put("mac", macSeen + "-" + macAdded);
                bundle.putSerializable("event", event);
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        } else if (mode == 1) {
             // In mode 1 the payload is the list from queryMediaStore. That list can be null when
             // the query returns no cursor, and songs stays empty.
             List<AudioInfo> systemScan = queryMediaStore(context);
             Message msg = handler.obtainMessage();
             msg.what = 0x1623;
             msg.obj = systemScan;
             handler.sendMessage(msg);
        }
    }

    /**
     * Checked on entry to every directory, so a cancel stops the descent at the next subdirectory.
     * Files already listed in the current directory are still processed.
     */
    private void scanDirectory(File directory) {
        if (cancelled)
            return;
        // Skips system and pseudo file systems, an alias of emulated storage, and cache folders.
        // contains("/cache") also matches any name that starts with cache, such as
        // "/Music/cachedSongs".
        if (directory.getPath().startsWith("/sys/") || directory.getPath().startsWith("/proc/") ||
                directory.getPath().startsWith("/root/") || directory.getPath().startsWith("/config/") ||
                directory.getPath().startsWith("/dev/") || directory.getPath().startsWith("/system/etc/") ||
                directory.getPath().startsWith("/fstab/") || directory.getPath().startsWith("/init/") ||
                directory.getPath().startsWith("/storage/emulated/legacy") ||
                directory.getPath().contains("/.cache") || directory.getPath().contains("/cache"))
            return;
        // listFiles returns null for an unreadable directory, and scanFiles treats that as empty.
        File[] files = directory.listFiles();
        scanFiles(files);
    }

    /**
     * Handles each entry by lowercase extension. Audio handled by the tag library and APE/MAC
     * files go down separate parsers, and all other files are ignored.
     */
    private void scanFiles(File[] files) {
        if (files != null && files.length> 0) {
            for (File file : files) {
                if (file.isFile()) {
                    // The duplicate check runs before any parsing, so a skipped copy costs no file
                    // reads beyond its length.
                    if (isAlreadyScanned(file))
                        continue;
                    String name = file.getName().toLowerCase();
                    if (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") ||
                            name.endsWith(".flac") || name.endsWith(".ogg") || name.endsWith(".wma") ||
                            name.endsWith(".wav")) {
                        parseAudioFile(file);
                    } else {
                        if (name.endsWith(".ape") || name.endsWith(".mac")) {
                            parseApeFile(file);
                        }
                    }
                } else if (file.isDirectory()){
                    // Posts the directory path as a 0x1624 progress message before descending, so
                    // the handler sees directories in depth-first order.
                    Message dirMsg = handler.obtainMessage(0x1624);
                    dirMsg.obj = file.getPath();
                    handler.sendMessage(dirMsg);
                    scanDirectory(file);
                }
            }
        }
    }

    /**
     * Takes a lowercased name and increments at most one seen counter. A name with none of the
     * nine extensions changes nothing.
     */
    private void countExtension(String path) {
        if (path.endsWith(".mp3"))
            mp3Seen++;
        else if (path.endsWith(".m4a"))
            m4aSeen++;
        else if (path.endsWith(".aac"))
            aacSeen++;
        else if (path.endsWith(".flac"))
            flacSeen++;
        else if (path.endsWith(".ogg"))
            oggSeen++;
        else if (path.endsWith(".wma"))
            wmaSeen++;
        else if (path.endsWith(".wav"))
            wavSeen++;
        else if (path.endsWith(".ape"))
            apeSeen++;
        else if (path.endsWith(".mac"))
            macSeen++;
    }

    /**
     * Returns true only when the file was appended to songs. Size, zero-length or short-duration
     * rejections and any caught exception give false, and the finally block closes whichever file
     * handles were opened.
     */
    private boolean parseApeFile(File file) {
        boolean added = false;
        davaguine.jmac.tools.File apeFile = null;
        RandomAccessFile tailFile = null;
        try {
            long size = file.length();
            if (size < minSizeBytes)
                return added;

            AudioInfo ai = new AudioInfo();
            ai.setSize(String.valueOf(size));
            // The title defaults to the file name without its extension, for example "Live
            // Set.ape" gives "Live Set". Tag data may replace it later.
            ai.setTitle(file.getName().substring(0, file.getName().lastIndexOf(".")));
            ai.setFilePath(file.getPath());
            apeFile = davaguine.jmac.tools.File.createFile(file.getPath(), "r");
            // Files carrying an ID3 tag get their duration from the APE header and their text
            // fields from the trailing ID3v1 block. Other files use the APE info and APE tag.
            if (ID3Tag.read(apeFile) != null) {
                // The stream is rewound because reading the ID3 tag moved its position. The header
                // must be parsed from the start.
                apeFile.seek(0);
                tailFile = new RandomAccessFile(file, "r");
                // Loads the last 128 bytes only to pick the charset passed to readId3v1.
                tailFile.seek(tailFile.length() - 128);
                byte[] buffer = new byte[128];
                tailFile.read(buffer);
                APEHeader header = new APEHeader(apeFile);
                APEFileInfo info = new APEFileInfo();
                header.Analyze(info);
                // The length is truncated to whole seconds and stored back in milliseconds. For
                // example, 245678 ms gives 245, stored as "245000".
                int length = info.nLengthMS / 1000;
                if (length == 0 || (minDurationSec > 0 && length < minDurationSec))
                    return added;
                ai.setDuration(length * 1000 + "");
                countExtension(file.getName().toLowerCase());
                // a first title byte above 0xa0 marks GBK text, anything else is read as ASCII
                readId3v1(file, ai, (buffer[3] & 0xff) > 0xa0 ? "GBK" : "US-ASCII");
            } else {
                // Rewinds after the ID3 probe so the APE info reader starts at the beginning of
                // the file.
                apeFile.seek(0);
                APEInfo apeInfo = new APEInfo(apeFile);
                int length = apeInfo.getApeInfoLengthMs() / 1000;
                if (length == 0 || (minDurationSec > 0 && length < minDurationSec))
                    return added;
                ai.setDuration(length * 1000 + "");
                countExtension(file.getName().toLowerCase());
                // APE tag fields may override the title and add artist, album, year, track, genre,
                // comment and lyrics.
                readApeTags(ai, apeInfo.getApeInfoTag());
                apeInfo.close();
            }
            // The hash key comes from the file path, so two copies at different paths get
            // different keys.
            PathHasher hasher = new PathHasher();
            ai.setHashKey(hasher.hash(ai.getFilePath()));
            ai.setSourceType("SrcFromScan");
            Log.d(logTag, " ape  audio info " + ai.toString());
            String name = file.getName().toLowerCase();
            // The added counter follows the lowercased extension. Only ".ape" and ".mac" reach
            // this method.
            if (name.endsWith(".ape"))
                apeAdded++;
            else if (name.endsWith(".mac"))
                macAdded++;
            songs.add(ai);
            added = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }catch (JMACException e) {
            e.printStackTrace();
        } finally {
            // Both handles are closed here on every path, including the early returns inside the
            // try block.
            try {
                if (tailFile != null)
                    tailFile.close();
                if (apeFile != null)
                    apeFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return added;
    }

    /**
     * Each field is decoded with the default charset when flagged as UTF-8 text, and as GBK
     * otherwise. Artist and album fall back to the unknown-singer and unknown-album strings when
     * the field is absent. An empty title is ignored.
     */
    private void readApeTags(AudioInfo ai, APETag apeTag) throws IOException, ParseException {
        if (apeTag != null) {
            String singer = context.getResources().getString(R.string.unknow_singer);
            APETagField field = apeTag.GetTagField("Artist");
            singer = field == null ? singer : field.GetIsUTF8Text() ?
                    new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
            ai.setSinger(singer);
            String album = context.getResources().getString(R.string.unknow_album);
            field = apeTag.GetTagField("Album");
            album = field == null ? album : field.GetIsUTF8Text() ? new String(field.GetFieldValue()) :
                    new String(field.GetFieldValue(), "GBK");
            ai.setAlbum(album);
            field = apeTag.GetTagField("Title");
            if (field != null) {
                String title = field.GetIsUTF8Text() ? new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
                if (!TextUtils.isEmpty(title))
                    ai.setTitle(title);
            }
            field = apeTag.GetTagField("Year");
            if (field != null) {
                String year = field.GetIsUTF8Text() ? new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
                // parse with a ParsePosition returns null instead of throwing when the text is not
                // a year, so an unreadable year stores a null date.
                if (!TextUtils.isEmpty(year))
                    ai.setDate(new SimpleDateFormat("yyyy").parse(year, new ParsePosition(0)));
            }
            field = apeTag.GetTagField("Track");
            if (field != null) {
                String track = field.GetIsUTF8Text() ? new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
                ai.setTrack(track);
            }
            field = apeTag.GetTagField("Genre");
            if (field != null) {
                String genre = field.GetIsUTF8Text() ? new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
                ai.setGenre(genre);
            }
            field = apeTag.GetTagField("Comment");
            if (field != null) {
                String comment = field.GetIsUTF8Text() ? new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
                ai.setComment(comment);
            }
            field = apeTag.GetTagField("Lyrics");
            if (field != null) {
                String lyrics = field.GetIsUTF8Text() ? new String(field.GetFieldValue()) : new String(field.GetFieldValue(), "GBK");
                // The lyrics file lives in the app cache directory and is named from the title
                // after toFileName. The lyric URI is set only when the write succeeds.
                String lrcPath = context.getCacheDir() + "/FotoLyrics/" + toFileName(ai.getTitle()) + ".lyc";
                if (FileUtils.writeFile(lrcPath ,lyrics.getBytes())) {
                    ai.setLrcUri(lrcPath);
                }
            }
        }
    }

    // a file with the same name and size as a scanned song counts as a duplicate
    private boolean isAlreadyScanned(File file) {
        // Matches on file name and exact byte size. If the stored entry sits under a cache,
        // /storage/sdcard0/, /mnt/ or /sdcard/ path, its path is replaced by the new file's path
        // and the new file is skipped. Otherwise the new file is skipped only when it is itself
        // under one of those alias locations. For example, stored "/sdcard/a.mp3" of 4000 bytes
        // plus new "/storage/emulated/0/a.mp3" of 4000 bytes gives a stored path changed to the
        // new one and a return of true.
        for (AudioInfo ai : songs) {
            if (ai.getFilePath().substring(ai.getFilePath().lastIndexOf("/") + 1).equals(file.getName())) {
                if (Long.parseLong(ai.getSize()) == file.length()) {
                    if (ai.getFilePath().contains("/cache/") || ai.getFilePath().contains("/.cache/")) {
                        ai.setFilePath(file.getPath());
                        return true;
                    }
                    if (ai.getFilePath().startsWith("/storage/sdcard0/")) {
                        ai.setFilePath(file.getPath());
                        return true;
                    }
                    if (ai.getFilePath().startsWith("/mnt/") || ai.getFilePath().startsWith("/sdcard/")) {
                        ai.setFilePath(file.getPath());
                        return true;
                    }
                    if (file.getPath().startsWith("/mnt/") || file.getPath().startsWith("/sdcard/") ||
                            file.getPath().startsWith("/storage/sdcard0/") || file.getPath().contains("/cache/") ||
                            file.getPath().contains("/.cache/") || file.getPath().startsWith("/storage/emulated/legacy/"))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Any exception from the tag library, or a missing class, drops the file silently after
     * logging. No counter for it is changed after that point.
     */
    private void parseAudioFile(File file) {
        try {
            long size = file.length();
            // Rejects files below the byte minimum before any tag reading. For example, with
            // minSizeBytes 500000, a 300000-byte file is skipped.
            if (size < minSizeBytes)
                return;
            AudioInfo ai = new AudioInfo();
            ai.setSize(String.valueOf(size));
            ai.setTitle(file.getName().substring(0, file.getName().lastIndexOf(".")));
            ai.setFilePath(file.getPath());
            boolean useless = false;
            String name = file.getName().toLowerCase();
            if (name.endsWith(".mp3")) {
                MP3File mp3File = new MP3File(file);
                // Only MP3s that carry an ID3v1 tag and no ID3v2 tag use the raw ID3v1 reader. All
                // other files go through the generic tag reader.
                if (!mp3File.hasID3v2Tag() && mp3File.hasID3v1Tag()) {
                    useless = readMp3Tags(mp3File, file, ai);
                } else {
                    useless = readAudioTags(file, ai);
                }
            } else {
                useless = readAudioTags(file, ai);
            }
            // Both readers return true when the file should be dropped: no usable tag, zero
            // duration, or below the duration minimum.
            if (useless)
                return;
            PathHasher hasher = new PathHasher();
            ai.setHashKey(hasher.hash(ai.getFilePath()));
            ai.setSourceType("SrcFromScan");
            Log.d(logTag, "audio info " + ai.toString());
            name = file.getName().toLowerCase();
            if (name.endsWith(".mp3"))
                mp3Added++;
            else if (name.endsWith(".m4a"))
                m4aAdded++;
            else if (name.endsWith(".aac"))
                aacAdded++;
            else if (name.endsWith(".flac"))
                flacAdded++;
            else if (name.endsWith(".ogg"))
                oggAdded++;
            else if (name.endsWith(".wma"))
                wmaAdded++;
            else if (name.endsWith(".wav"))
                wavAdded++;
            songs.add(ai);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(logTag, "IOException" + e.toString());
        } catch (TagException e)  {
            e.printStackTrace();
            Log.e(logTag, "TagException" + e.toString());
        } catch (ReadOnlyFileException e)  {
            e.printStackTrace();
            Log.e(logTag, "ReadOnlyFileException" + e.toString());
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
            Log.e(logTag, "InvalidAudioFrameException" + e.toString());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(logTag, "ParseException" + e.toString());
        } catch (CannotReadException e) {
            Log.e(logTag, "CannotReadException" + e.toString());
            e.printStackTrace();
        } catch (NoClassDefFoundError error){
            error.printStackTrace();
        }
    }

    private boolean readAudioTags(File file, AudioInfo ai) throws CannotReadException, IOException, TagException,
            ReadOnlyFileException, InvalidAudioFrameException, ParseException {
        AudioFile audioFile = AudioFileIO.read(file);
        Tag tag = audioFile.getTag();
        if (tag != null) {
            // The track length from the audio header is in seconds and is stored as milliseconds,
            // for example 215 becomes "215000". With minDurationSec 30, a 25-second track returns
            // true and is dropped.
            String duration = "" + audioFile.getAudioHeader().getTrackLength();
            if (!TextUtils.isEmpty(duration) && !duration.equals("0")) {
                if (minDurationSec > 0 && Integer.parseInt(duration) < minDurationSec)
                    return true;
                ai.setDuration("" + Integer.parseInt(duration) * 1000);
                countExtension(file.getName().toLowerCase());
                // Artist and album are replaced by the unknown placeholders only when the field
                // exists but is empty. An absent field leaves the value unset.
                if (tag.hasField(FieldKey.ARTIST)) {
                    String singer = tag.getFirst(FieldKey.ARTIST);
                    singer = TextUtils.isEmpty(singer) ? context.getResources().getString(R.string.unknow_singer) : singer;
                    ai.setSinger(singer);
                }
                if (tag.hasField(FieldKey.ALBUM)) {
                    String album = tag.getFirst(FieldKey.ALBUM);
                    album = TextUtils.isEmpty(album) ? context.getResources().getString(R.string.unknow_album) : album;
                    ai.setAlbum(album);
                }
                if (tag.hasField(FieldKey.TITLE)) {
                    String title = tag.getFirst(FieldKey.TITLE);
                    if (!TextUtils.isEmpty(title))
                        ai.setTitle(title);
                }
                if (tag.hasField(FieldKey.YEAR)) {
                    String value = tag.getFirst(FieldKey.YEAR);
                    if (!TextUtils.isEmpty(value))
                        ai.setDate(new SimpleDateFormat("yyyy").parse(value, new ParsePosition(0)));
                }
                if (tag.hasField(FieldKey.TRACK)) {
                    String track = tag.getFirst(FieldKey.TRACK);
                    ai.setTrack(track);
                }
                if (tag.hasField(FieldKey.GENRE)) {
                    String genre = tag.getFirst(FieldKey.GENRE);
                    ai.setGenre(genre);
                }
                if (tag.hasField(FieldKey.COMMENT)) {
                    String comment = tag.getFirst(FieldKey.COMMENT);
                    ai.setComment(comment);
                }

                if (tag.hasField(FieldKey.ORIGINAL_ARTIST)) {
                    String originalArtist = tag.getFirst(FieldKey.ORIGINAL_ARTIST);
                    ai.setOriginalArtist(originalArtist);
                }
                if (tag.hasField(FieldKey.ALBUM_ARTIST)) {
                    String albumArtist = tag.getFirst(FieldKey.ALBUM_ARTIST);
                    ai.setAlbumArtist(albumArtist);
                }

                if (tag.hasField(FieldKey.LYRICS)) {
                    String lyrics = tag.getFirst(FieldKey.LYRICS);
                    String lrcPath = context.getCacheDir() + "/FotoLyrics/" + toFileName(ai.getTitle()) + ".lrc";
                    if (FileUtils.writeFile(lrcPath ,lyrics.getBytes())) {
                        ai.setLrcUri(lrcPath);
                    }
                }

                if (tag.hasField(FieldKey.LYRICS)) {
                    String lyricsSite = tag.getFirst(FieldKey.URL_LYRICS_SITE);
                    Log.d(logTag, "lyrics site " + lyricsSite);
                }

                // Cover art comes from the first FLAC picture block, the Vorbis artwork data for
                // OGG, or the generic first artwork for other formats. Each is written through
                // saveCover.
                if (file.getName().toLowerCase().endsWith(".flac")) {
                    List<MetadataBlockDataPicture> blocks = ((FlacTag)tag).getImages();
                    if (blocks.size() > 0) {
                        saveCover(ai, blocks.get(0).getImageData());
                    }
                } else if (file.getName().toLowerCase().endsWith(".ogg")) {
                    VorbisCommentTag ogg = (VorbisCommentTag) tag;
                    saveCover(ai, ogg.getArtworkBinaryData());
                } else if (file.getName().toLowerCase().endsWith("mp4")) {
                    Mp4Tag mp4Tag = (Mp4Tag) tag;
                    saveCover(ai, mp4Tag.getFirstField(Mp4FieldKey.ARTWORK).getRawContent());
                } else {
                    Artwork cover = tag.getFirstArtwork();
                    if (cover != null) {
                        saveCover(ai, cover.getBinaryData());
                        cover.getImageUrl();
                    }
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Writes raw image bytes to a ".jpg" in the app storage directory, named from the title. The
     * cover URI is set only when the write succeeds, and null or empty data is ignored.
     */
    private void saveCover(AudioInfo ai, byte[] raw) {
        if (raw != null && raw.length > 0) {
            String path = FileUtils.getStorageDir(context, "FotoCover") + "/" + toFileName(ai.getTitle()) + ".jpg";
            if (FileUtils.writeFile(path, raw)) {
                ai.setCoverUri(Uri.parse("file://" + path).toString());
            }
        }
    }

    // a title is used as a single file name, so path separators in it are replaced
    private static String toFileName(String title) {
        // For example, "AC/DC" becomes "AC_DC". A null title returns null, and that null then
        // becomes part of the path string.
        if (title == null)
            return null;
        return title.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    /**
     * Returns true (drop) when the header length is zero, below the minimum, or when no ID3v1 tag
     * is found. It returns false only after readId3v1 has filled in the fields.
     */
    private boolean readMp3Tags(MP3File mp3File, File file, AudioInfo ai) throws IOException, ParseException {
        boolean useless = true;
        if (mp3File != null) {
            String duration = "" + mp3File.getAudioHeader().getTrackLength();
            if (!TextUtils.isEmpty(duration) && !duration.equals("0")) {
                if (minDurationSec > 0 && Integer.parseInt(duration) < minDurationSec) {
                    useless = true;
                } else {
                    ai.setDuration("" + Integer.parseInt(duration) * 1000);
                    countExtension(file.getName().toLowerCase());
                    if (mp3File.getID3v1Tag() != null) {
                        // UTF-8 is only the starting charset. readId3v1 switches to GBK when the
                        // first title byte is above 0xa0.
                        readId3v1(file, ai, "UTF-8");
                        useless = false;
                    }
                }
            }
        }
        return useless;
    }

    // reads the ID3v1 block stored in the last 128 bytes of the file
    private void readId3v1(File file, AudioInfo ai, String charset) throws IOException, ParseException {
        String encoding = charset;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // The fixed ID3v1 layout puts the "TAG" marker at bytes 0-2 of the last 128 bytes. Without
        // it, no fields are changed and the file-name title stays.
        raf.seek(raf.length() - 128);
        byte[] buffer = new byte[128];
        raf.read(buffer);
        if ((buffer[3] & 0xff) > 0xa0) { // a byte above 160 is taken as GBK text
            encoding = "GBK";
        }
        String tag = new String(buffer, 0, 3, encoding);
        // Offsets follow the ID3v1 layout: title at 3-32, artist at 33-62, album at 63-92, year at
        // 93-96, comment at 97-126, and genre at byte 127. Each text field is trimmed of padding.
        if (buffer.length == 128 && "TAG".equals(tag)) {
            String title = new String(buffer, 3, 30, encoding).trim();
            // An empty tag title falls back to the full file name, including its extension.
            ai.setTitle(TextUtils.isEmpty(title) ? file.getName() : title);
            String singer = new String(buffer, 33, 30, encoding).trim();
            singer = TextUtils.isEmpty(singer) ? context.getString(R.string.unknow_singer) : singer;
            ai.setSinger(singer);
            String album = new String(buffer, 63, 30, encoding).trim();
            album = TextUtils.isEmpty(album) ? context.getString(R.string.unknow_album) : album;
            ai.setAlbum(album);
            String year = new String(buffer, 93, 4, encoding).trim();
            if (!TextUtils.isEmpty(year))
                ai.setDate(new SimpleDateFormat("yyyy").parse(year, new ParsePosition(0)));
            String comment = new String(buffer, 97, 30, encoding).trim();
            if (!TextUtils.isEmpty(comment))
                ai.setComment(comment);
            // The single genre byte is decoded as text and stored as-is.
            String genre = new String(buffer, 127, 1, encoding).trim();
            if (!TextUtils.isEmpty(genre))
                ai.setGenre(genre);
        }
        raf.close();
    }

    /**
     * Reads every external audio row sorted by title key. It returns null when the resolver gives
     * no cursor, and an empty list when no rows exist. Rows are skipped unless the duration is
     * strictly above the minimum (in ms) and the size is strictly above the byte minimum.
     */
    public List<AudioInfo> queryMediaStore(Context context) {
        List<AudioInfo> audios = new ArrayList<>();
        PathHasher hasher = new PathHasher();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null,
                    null, MediaStore.Audio.Media.TITLE_KEY);
            // A null cursor yields a null list rather than an empty one, and run() posts that null
            // as the payload.
            if (cursor == null) {
                audios = null;
            } else if (cursor.moveToFirst()) {
                // The do-while processes the first row before checking cancelled, so at least one
                // row is read once the cursor has data.
                do {
                    AudioInfo ai = new AudioInfo();
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    // Placeholder strings come from the scanner's own context field, not from the
                    // context parameter used for the query.
                    artist = TextUtils.isEmpty(artist) ? this.context.getResources().getString(R.string.unknow_singer) : artist;
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    album = TextUtils.isEmpty(album) ? this.context.getResources().getString(R.string.unknow_album) : album;
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // With minDurationSec 30, a row of exactly 30000 ms is skipped by the test
                    // below, and 30001 ms is kept.
                    String type = fileName.substring(fileName.length() - 3, fileName.length());
                    // the media store reports the duration in milliseconds
                    if (duration <= minDurationSec * 1000L || size <= minSizeBytes)
                        continue;
                    ai.setTitle(title);
                    ai.setSinger(artist);
                    ai.setAlbum(album);
                    ai.setSize("" + size);
                    ai.setDuration("" + duration);
                    ai.setFilePath(path);
                    ai.setDisplayName(fileName);
                    ai.setMediaId("" + id);
                    ai.setAlbumId("" + albumId);
                    // Hash keys here use the same path hash as scanned files, so one file gives
                    // the same key whichever source found it.
                    ai.setHashKey(hasher.hash(ai.getFilePath()));
                    ai.setSourceType("SrcFromSysDb");
                    audios.add(ai);
                }while (!cancelled && cursor.moveToNext());
            }
            // Closed after the loop ends or after cancellation stops it.
            if (cursor != null)
                cursor.close();
        }
        return audios;
    }
}
