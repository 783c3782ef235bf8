/*
 * Forwards Aria download-task callbacks to one MyApplication, calling its matching package-private
 * notify method. Each callback first looks up a set of task keys under its event name. If no set
 * is stored, every task passes; otherwise only tasks whose key is in the set are forwarded.
 * setListener must run before any callback, because every forward dereferences obj.
 */
package com.renvidor.gamebox.global;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final  class MyApplication$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
    private MyApplication obj;
    /**
     * Event name such as "taskCancel" mapped to the task keys that event is limited to; an absent
     * name means no filtering.
     */
    private Map<String, Set<String>> keyMapping;

    public MyApplication$$DownloadListenerProxy() {
        this.keyMapping = new HashMap<>();
    }

    @Override
    public void setListener(Object obj) {
        // The cast requires a MyApplication; any other type throws ClassCastException here.
        this.obj = (MyApplication) obj;
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        Set<String> keys = this.keyMapping.get("taskCancel");
        // A null set accepts every task, while a present but empty set blocks every task for this
        // event.
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskCancel(task);
        }
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        Set<String> keys = this.keyMapping.get("taskComplete");
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskComplete(task);
        }
    }

    @Override
    public void onTaskFail(DownloadTask task) {
        Set<String> keys = this.keyMapping.get("taskFail");
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskFail(task);
        }
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        Set<String> keys = this.keyMapping.get("taskRunning");
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskRunning(task);
        }
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        Set<String> keys = this.keyMapping.get("taskStart");
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskStart(task);
        }
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        Set<String> keys = this.keyMapping.get("taskStop");
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskStop(task);
        }
    }

    @Override
    public void onWait(DownloadTask task) {
        // Wait events use the key "taskWait" and are routed to notifyTaskWait, which reports them
        // as a stop by id.
        Set<String> keys = this.keyMapping.get("taskWait");
        if (keys == null || keys.contains(task.getKey())) {
            this.obj.notifyTaskWait(task);
        }
    }
}
