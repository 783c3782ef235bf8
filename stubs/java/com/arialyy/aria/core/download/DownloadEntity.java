// Stand-in for Aria 3.5 (com.arialyy.aria): a download task's record (url, extend field, path, sizes).
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

import java.util.HashMap;
import java.util.Map;

public class DownloadEntity extends AbsNormalEntity {
    final String url;
    volatile String str = "";
    volatile String downloadPath;
    volatile Map<String, String> headers = new HashMap<>();
    volatile long fileSize;
    volatile long currentProgress;
    volatile int state = DownloadQueue.STOPPED;

    DownloadEntity(String url) {
        this.url = url;
    }

    @Override
    public String getKey() {
        return url;
    }

    @Override
    public String getStr() {
        return str;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public long getCurrentProgress() {
        return currentProgress;
    }
}
