// Stand-in for Aria 3.5 (com.arialyy.aria): the live task handed to the listener callbacks.
package com.arialyy.aria.core.download;

public class DownloadTask {
    final DownloadEntity entity;
    volatile long speed;
    volatile boolean stopRequested;
    volatile boolean cancelRequested;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public String getKey() {
        return entity.getKey();
    }

    public String getExtendField() {
        return entity.getStr();
    }

    public long getCurrentProgress() {
        return entity.getCurrentProgress();
    }

    public long getFileSize() {
        return entity.getFileSize();
    }

    /** Bytes per second over the last progress interval, 0 when not transferring. */
    public long getSpeed() {
        return speed;
    }
}
