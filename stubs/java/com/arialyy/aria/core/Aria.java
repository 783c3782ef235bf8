// Stand-in for Aria 3.5 (com.arialyy.aria): entry point for download receivers and the manager.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    private Aria() {
    }

    /** A receiver bound to obj; a Context obj also binds the task table to its application. */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    /**
     * The context argument is ignored and the one shared manager is always returned, unlike Aria,
     * whose get sets up its manager with the given context.
     */
    public static AriaManager get(Context context) {
        return AriaManager.INSTANCE;
    }
}
