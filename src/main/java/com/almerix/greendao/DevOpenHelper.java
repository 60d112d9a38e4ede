/*
 * A DaoMaster.OpenHelper that handles any schema version change by throwing away every table and
 * building the current schema again, so no stored rows survive an upgrade.
 */
package com.almerix.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

/** WARNING: Drops all table on Upgrade! Use only during development. */
public class DevOpenHelper extends DaoMaster.OpenHelper {
    public DevOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db, true);
        // The tables must be rebuilt after the drop, or the database would be left with no tables;
        // they come back empty.
        onCreate(db);
    }
}
