// Stand-in for Aria 3.5 (com.arialyy.aria): base of task entities.
package com.arialyy.aria.core.inf;

public abstract class AbsEntity {

    public abstract String getKey();

    /** The extend field given to the task ("" when none was set). */
    public abstract String getStr();

    public abstract long getFileSize();

    public abstract long getCurrentProgress();
}
