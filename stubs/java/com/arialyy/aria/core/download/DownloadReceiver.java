// Stand-in for Aria 3.5 (com.arialyy.aria): download entry bound to a caller object.
package com.arialyy.aria.core.download;

import android.content.Context;

import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver {
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
        if (obj instanceof Context) {
            DownloadQueue.bind((Context) obj);
        }
    }

    /** Routes every task callback to the generated obj.getClass().getName() + "$$DownloadListenerProxy". */
    @SuppressWarnings("unchecked")
    public void register() {
        try {
            Class<?> proxy = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy", true,
                    obj.getClass().getClassLoader());
            AbsSchedulerListener<DownloadTask, ?> listener =
                    (AbsSchedulerListener<DownloadTask, ?>) proxy.getDeclaredConstructor().newInstance();
            listener.setListener(obj);
            DownloadQueue.addListener(listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no download listener proxy for " + obj.getClass().getName(), e);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    public List<DownloadEntity> getTaskList() {
        return DownloadQueue.entities(null);
    }

    public List<AbsEntity> getTotalTaskList() {
        return new ArrayList<AbsEntity>(DownloadQueue.entities(null));
    }

    public List<DownloadEntity> getAllNotCompletTask() {
        return DownloadQueue.entities(false);
    }

    public List<DownloadEntity> getAllCompleteTask() {
        return DownloadQueue.entities(true);
    }

    public void stopAllTask() {
        DownloadQueue.stopAll();
    }

    public void resumeAllTask() {
        DownloadQueue.resumeAll();
    }
}
