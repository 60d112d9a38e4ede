/*
 * Small audio helpers shared by the lists, the play screens and the services: the media store's
 * album-art URI, time formatting, cover loading, list de-duplication and recent-play ordering,
 * and setting a song as the ringtone.
 */
package com.teltario.musicplayer.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.asusmusic.zenfone.player.minelin.R;
import com.teltario.musicplayer.AsusMusicPlayerApplication;
import com.almerix.greendao.AudioInfo;
import com.almerix.greendao.RecentPlay;
import com.almerix.greendao.RecentPlayDao;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AudioUtils {

	public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/** Milliseconds as m:ss, or h:mm:ss from one hour on. */
	public static String formatTime(long time) {
		long seconds = time / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Reads a song's cover from the media store: by album id, or by song id when the album id is
	 * negative. Null when there is none, unless allowDefault asks for the bundled default cover;
	 * small decodes at a quarter of the size.
	 */
	public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault, boolean small) {
		Uri uri = albumId < 0 ? Uri.parse("content://media/external/audio/media/" + songId + "/albumart")
				: ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = small ? 4 : 1;
		Bitmap bitmap = null;
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in != null) {
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
			}
		} catch (Exception e) {
			bitmap = null;
		}
		if (bitmap == null && allowDefault) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cover_default, options);
		}
		return bitmap;
	}

	/** Decodes a cover file given as a path or a file:// URI; null when it can't be read. */
	public static Bitmap loadBitmap(String url) {
		String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
		return BitmapFactory.decodeFile(path);
	}

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** The songs in their order, each id kept at its first place only. */
	public static List<AudioInfo> removeDuplicates(List<AudioInfo> songs) {
		List<AudioInfo> result = new ArrayList<AudioInfo>();
		Set<Long> ids = new HashSet<Long>();
		for (AudioInfo song : songs) {
			if (ids.add(song.getId())) {
				result.add(song);
			}
		}
		return result;
	}

	/** Orders songs of the recent-play list by their last play, newest first. */
	public static void sortRecentPlays(List<AudioInfo> songs) {
		List<RecentPlay> plays = AsusMusicPlayerApplication.getDaoSession().getRecentPlayDao()
				.queryBuilder().orderDesc(RecentPlayDao.Properties.Id).list();
		final List<Long> order = new ArrayList<Long>();
		for (RecentPlay play : plays) {
			order.add(play.getAudioId());
		}
		Collections.sort(songs, new Comparator<AudioInfo>() {
			@Override
			public int compare(AudioInfo a, AudioInfo b) {
				return order.indexOf(a.getId()) - order.indexOf(b.getId());
			}
		});
	}

	/**
	 * Makes the file at path the phone's default ringtone, through its media store row (added when
	 * the store doesn't have it yet); type is the song menu's code for it (2).
	 */
	public static void setRingtone(String path, int type, Context context) {
		ContentResolver resolver = context.getContentResolver();
		Uri table = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Uri song = null;
		Cursor cursor = resolver.query(table, new String[]{MediaStore.Audio.Media._ID},
				MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				song = ContentUris.withAppendedId(table, cursor.getLong(0));
			}
			cursor.close();
		}
		if (song == null) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.DATA, path);
			values.put(MediaStore.Audio.Media.TITLE, new File(path).getName());
			song = resolver.insert(table, values);
		}
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, song);
	}
}
