/*
 * Reads and writes string, int and boolean values in one private preferences file named "config".
 * Each call opens the file through the given context, so any context of the app sees the same
 * values.
 */
package com.prirara.cube.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers on one file. Writes use commit() so that a value written on a
 * worker thread is seen at once by readers on other threads.
 */
public class SpUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" for a missing key, never null.
     */
    public static String getString(Context context, String key) {
        // Unlike getInt and getBoolean, the default value is fixed at "".
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes to disk synchronously and blocks the calling thread until the write is
        // done.
        getSp(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
