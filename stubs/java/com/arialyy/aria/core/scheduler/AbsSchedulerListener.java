// Stand-in for Aria 3.5 (com.arialyy.aria): task callbacks, overridden by the generated $$DownloadListenerProxy.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class AbsSchedulerListener<TASK, SUB_ENTITY extends AbsNormalEntity> {

    public void setListener(Object obj) {
    }

    public void onWait(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }
}
