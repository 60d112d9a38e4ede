/*
 * Watches one directory and hands each event to the parent RecursiveFileObserver, joining the
 * directory and the reported name with "/".
 */
package com.teltario.musicplayer.util;

import android.os.FileObserver;

class SubFileObserver extends FileObserver {
	final RecursiveFileObserver parent;
	String path;

	public SubFileObserver(RecursiveFileObserver parent, String path, int mask) {
		super(path, mask);
		this.parent = parent;
		this.path = path;
	}

	@Override
	public void onEvent(int event, String file) {
		String newPath = path + "/" + file;
		parent.onEvent(event, newPath);
	}
}
