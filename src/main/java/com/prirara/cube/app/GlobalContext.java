/*
 * Stores the application context when the application starts, for static helpers that have no
 * Context of their own.
 */
package com.prirara.cube.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for helpers that take no Context.
 */
public class GlobalContext extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
