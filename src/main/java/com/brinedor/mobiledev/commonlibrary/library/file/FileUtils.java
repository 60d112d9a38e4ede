/*
 * Static helpers that check whether a path exists, read a file into a String, write bytes to a
 * file, and pick a usable storage directory. fileExists, readFile and writeFile catch every
 * exception themselves, print the stack trace and report failure through their return value (false
 * or null) instead of throwing. getStorageDir tries external storage first, then the app's files
 * directory, then the system data directory.
 */
package com.brinedor.mobiledev.commonlibrary.library.file;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * Returns false both when the path is absent and when checking it throws, so callers cannot
     * tell the two apart.
     */
    public static boolean fileExists(String path) {
        boolean exists = false;

        try {
            File file = new File(path);
            if (file.exists()) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    /**
     * 获取存放目录
     */
    public static String getStorageDir(Context ctx, String subdir) {
        File external;
        File root;

        if (subdir == null) {
            subdir = "";
        }

        //首选放在SD card
        root = Environment.getExternalStorageDirectory();
        if (root.exists()) {
            external = new File(root, subdir);
            // Short-circuit order means mkdirs is only attempted when nothing exists at the path
            // yet, and it returns true only if it created the directories.
            if (external.exists() || external.isDirectory() || external.mkdirs()) {
                return external.getPath();
            }
        }

        //其次放在应用Files目录
        if (ctx != null) {
            external = new File(ctx.getFilesDir(), subdir);
            if (external.exists() || external.isDirectory() || external.mkdirs()) {
                return external.getPath();
            }
        }

        // Third choice, reached when external storage is missing or unwritable and no Context was
        // given or its files directory could not be used.
        external = new File(Environment.getDataDirectory(), subdir);
        if (external.exists() || external.isDirectory() || external.mkdirs()) {
            return external.getPath();
        }

        // Last resort returns the data directory itself, without the subdirectory and without
        // checking that it is writable.
        return Environment.getDataDirectory().getPath();
    }

    /**
     * Reads the whole file in 1 KB chunks and returns null if opening or reading fails.
     */
    public static String readFile(String path) {
        String content = null;

        try {
            FileInputStream is = new FileInputStream(path);
            int size;
            byte[] buffer = new byte[1024];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                while ((size = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, size);
                }
            } finally {
                is.close();
            }
            // Bytes are decoded with the platform default charset.
            content = new String(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Replaces any existing content, creating missing parent directories first; returns true only
     * after write, flush and close all succeed.
     */
    public static boolean writeFile(String path, byte[] bytes) {
        boolean success = false;

        try {
            File file = new File(path);
            // A path with no parent directory makes getParentFile return null, and the resulting
            // exception is caught so the method returns false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
                fos.flush();
            } finally {
                fos.close();
            }

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }
}
