// Stand-in for Aria 3.5 (com.arialyy.aria): builder and controls for the task of one URL.
package com.arialyy.aria.core.download;

import java.util.Map;

public class DownloadTarget {
    final String url;
    Map<String, String> headers;
    String extendField;
    String downloadPath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget addHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public DownloadTarget setExtendField(String extendField) {
        this.extendField = extendField;
        return this;
    }

    public DownloadTarget setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    /** Creates or resumes the task; nothing happens when it is already running or waiting. */
    public void start() {
        DownloadQueue.start(this);
    }

    public void stop() {
        DownloadQueue.stop(url);
    }

    public void pause() {
        DownloadQueue.stop(url);
    }

    /** Stops the task, removes it and deletes its file. */
    public void cancel() {
        DownloadQueue.cancel(url);
    }
}
