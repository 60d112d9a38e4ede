/*
 * Watches a directory tree by starting one SubFileObserver per directory; each child reports
 * events back to onEvent here with a full path. onEvent logs every event, and when a context is
 * set it sends ACTION_ADD_AUDIO for a newly created audio file and ACTION_ADD_PIC for a new
 * picture. startWatching walks the tree once, and stopWatching drops all children so a later
 * start walks it again.
 */
package com.teltario.musicplayer.util;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RecursiveFileObserver extends FileObserver {
	/**
	 * A wider event mask that callers can pass to the two-argument constructor; the one-argument
	 * constructor watches creation only.
	 */
	public static int WATCH_MASK = FileObserver.CREATE
			| FileObserver.CLOSE_WRITE | FileObserver.DELETE | FileObserver.MOVED_FROM
			| FileObserver.MOVED_TO | FileObserver.MOVE_SELF;
	List<SubFileObserver> observers;
	String path;
	int mask;
	private Context context;

	public RecursiveFileObserver(String path) {
		this(path, FileObserver.CREATE);
	}

	public RecursiveFileObserver(String path, int mask) {
		super(path, mask);
		this.path = path;
		this.mask = mask;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Collects directories depth-first with an explicit stack: pop one, add an observer for it,
	 * push its subdirectories. Children start only after the walk ends. A second call while
	 * watching does nothing because observers is already set. A directory whose listing returns
	 * null still gets an observer but is not descended into.
	 */
	@Override
	public void startWatching() {
		if (observers == null) {
			observers = new ArrayList<SubFileObserver>();
			Stack<String> stack = new Stack<String>();
			stack.push(path);

			while (!stack.isEmpty()) {
				String parent = stack.pop();
				observers.add(new SubFileObserver(this, parent, mask));
				File[] files = new File(parent).listFiles();
				if (files == null)
					continue;
				for (File f : files) {
					if (f.isDirectory()
							&& !f.getName().equals(".")
							&& !f.getName().equals("..")) {
						stack.push(f.getPath());
					}
				}
			}
			for (SubFileObserver observer : observers) {
				observer.startWatching();
			}
		}
	}

	@Override
	public void stopWatching() {
		// Setting the list to null lets startWatching rebuild it.
		if (observers != null) {
			for (SubFileObserver observer : observers) {
				observer.stopWatching();
			}
			observers.clear();
			observers = null;
		}
	}

	@Override
	public void onEvent(int event, String path) {
		// Events are matched by exact value, so an event that carries extra flag bits falls to the
		// default branch and is only logged.
		switch (event) {
		case FileObserver.ACCESS:
			Log.i("RecursiveFileObserver", "ACCESS: " + path);
			break;
		case FileObserver.ATTRIB:
			Log.i("RecursiveFileObserver", "ATTRIB: " + path);
			break;
		case FileObserver.CLOSE_NOWRITE:
			Log.i("RecursiveFileObserver", "CLOSE_NOWRITE: " + path);
			break;
		case FileObserver.CLOSE_WRITE:
			Log.i("RecursiveFileObserver", "CLOSE_WRITE: " + path);
			break;
		case FileObserver.CREATE:
			Log.i("RecursiveFileObserver", "CREATE: " + path);
			// The extension tests are case-sensitive, so "song.MP3" sends nothing. An audio file
			// sends ACTION_ADD_AUDIO, a picture ACTION_ADD_PIC, with no extras.
			if (context != null
					&& (path.endsWith(".mp3") || path.endsWith(".m4a")
							|| path.endsWith(".aac") || path.endsWith(".flac")
							|| path.endsWith(".ogg") || path.endsWith(".wma") || path
								.endsWith(".wav"))) {
				Intent newAudio = new Intent();
				newAudio.setAction("ACTION_ADD_AUDIO");
				context.sendBroadcast(newAudio);
			}

			if (context != null
					&& (path.endsWith(".jpg") || path.endsWith(".png"))) {
				Intent newPicture = new Intent();
				newPicture.setAction("ACTION_ADD_PIC");
				context.sendBroadcast(newPicture);
			}

			break;
		case FileObserver.DELETE:
			Log.i("RecursiveFileObserver", "DELETE: " + path);
			break;
		case FileObserver.DELETE_SELF:
			Log.i("RecursiveFileObserver", "DELETE_SELF: " + path);
			break;
		case FileObserver.MODIFY:
			Log.i("RecursiveFileObserver", "MODIFY: " + path);
			break;
		case FileObserver.MOVE_SELF:
			Log.i("RecursiveFileObserver", "MOVE_SELF: " + path);
			break;
		case FileObserver.MOVED_FROM:
			Log.i("RecursiveFileObserver", "MOVED_FROM: " + path);
			break;
		case FileObserver.MOVED_TO:
			Log.i("RecursiveFileObserver", "MOVED_TO: " + path);
			break;
		case FileObserver.OPEN:
			Log.i("RecursiveFileObserver", "OPEN: " + path);
			break;
		default:
			Log.i("RecursiveFileObserver", "DEFAULT(" + event + "): " + path);
			break;
		}
	}

}
