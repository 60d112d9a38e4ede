/*
 * Runs once per process start: it stores the application context, starts Fresco, opens the
 * writable database "notes-db" and keeps its DaoMaster and DaoSession in static fields for the
 * rest of the app. getDaoSession returns null until onCreate has finished. On the first launch,
 * judged by the "isfrist" preference, a playlist named by the default_list string with a count of
 * 0 is handed to the session's playlist DAO.
 */
package com.teltario.musicplayer;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teltario.musicplayer.util.PreferenceUtils;
import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.almerix.greendao.DaoMaster;
import com.almerix.greendao.DaoSession;
import com.almerix.greendao.DevOpenHelper;
import com.almerix.greendao.PlayListInfo;

import java.util.ArrayList;

public class AsusMusicPlayerApplication extends Application
{
  private static DaoSession daoSession;
  private static DaoMaster daoMaster;
  private static SQLiteDatabase database;
  private boolean firstRun;
  private static Context appContext;
  ArrayList<String> arrayList = new ArrayList();

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    appContext = getApplicationContext();
    Fresco.initialize(this);
    initDatabase();
  }

  @Override
  public void onTerminate()
  {
    super.onTerminate();
  }

  private void initDatabase()
  {
    DevOpenHelper helper = new DevOpenHelper(this, "notes-db", null);
    database = helper.getWritableDatabase();
    daoMaster = new DaoMaster(database);
    daoSession = daoMaster.newSession();
    // A missing key reads as true, so a fresh install counts as the first run.
    firstRun = PreferenceUtils.getInstance(getApplicationContext()).prefs.getBoolean("isfrist", true);
    // Create the default playlist on first launch.
    if (this.firstRun)
    {
      PlayListInfo defaultPlaylist = new PlayListInfo();
      defaultPlaylist.setName(getApplicationContext().getResources().getString(R.string.default_list));
      defaultPlaylist.setCount(Long.valueOf(0L));
      daoSession.getPlayListInfoDao().insert(defaultPlaylist);
    }
    // The flag is written false on every start after the check, so later starts skip the playlist
    // block.
    PreferenceUtils.getInstance(getApplicationContext()).put("isfrist", Boolean.valueOf(false));
  }

  public static DaoSession getDaoSession()
  {
    return daoSession;
  }
}
