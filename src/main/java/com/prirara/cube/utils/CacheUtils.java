/*
 * Measures and empties the app's internal and external cache folders. getCacheSize adds the
 * recursive sizes of both folders and turns the total into text such as "1.5KB". clearCache
 * deletes everything inside both folders but keeps the folders themselves.
 */
package com.prirara.cube.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache folder can be null, and getFolderSize counts a null folder as 0.
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Recursive: a file counts its length, and a folder counts the sum of its children; a folder
     * that cannot be listed counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // The child is emptied first so that a subfolder is already empty when delete() is
                // called on it.
                deleteContents(child);
                child.delete();
            }
        }
    }

    // e.g. "0.0B", "12.5KB", "1.2MB"
    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB; for example, 1536
        // becomes 1.5 with unit 1, giving "1.5KB", and 5000 GB stays in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
