package com.almerix.filechoose.dialog;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import java.io.File;
import java.util.HashMap;

/**
 * The storage volumes, keyed "internal" for the primary one and "external", "external2", ... for
 * the others.
 */
public class StorageUtil {

    // before API 14 only the primary volume is known
    public static HashMap<String, StorageInfo> getStorages() {
        HashMap<String, StorageInfo> map = new HashMap<String, StorageInfo>();
        StorageInfo info = new StorageInfo();
        info.setMountPoint(Environment.getExternalStorageDirectory().getPath());
        info.setMounted(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
        map.put("internal", info);
        return map;
    }

    // the other volumes are found through the app's files folder on each ("<root>/Android/data/...")
    public static HashMap<String, StorageInfo> getStorages(Context context) {
        HashMap<String, StorageInfo> map = getStorages();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null || !dirs[i].getPath().contains("/Android/data/"))
                continue;
            StorageInfo info = new StorageInfo();
            info.setMountPoint(dirs[i].getPath().substring(0, dirs[i].getPath().indexOf("/Android/data/")));
            info.setMounted(Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dirs[i])));
            map.put(i == 1 ? "external" : "external" + i, info);
        }
        return map;
    }
}
