package com.teltario.musicplayer.util;

import com.almerix.greendao.AudioInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders songs by singer, in the default locale's collation (SortMenuClickListener fills null values first).
 */
public class SingerComparator implements Comparator<AudioInfo> {
	private final Collator collator = Collator.getInstance();

	@Override
	public int compare(AudioInfo a, AudioInfo b) {
		return collator.compare(a.getSinger(), b.getSinger());
	}
}
