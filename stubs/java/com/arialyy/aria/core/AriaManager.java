// Stand-in for Aria 3.5 (com.arialyy.aria): holds the download configuration.
package com.arialyy.aria.core;

public class AriaManager {
    static final AriaManager INSTANCE = new AriaManager();

    private final Configuration.DownloadConfig downloadConfig = new Configuration.DownloadConfig();

    private AriaManager() {
    }

    public Configuration.DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }
}
