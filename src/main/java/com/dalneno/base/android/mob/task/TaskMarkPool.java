package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out task marks, keyed by the mark's class name and its arguments, so that every request
 * of the same task gets the same mark.
 */
public class TaskMarkPool {

    protected Map<String, ATaskMark> mTaskMarkMap = new HashMap<String, ATaskMark>();

    /**
     * Forgets the marks, so that later requests start from fresh ones.
     */
    public void reinitForLongLive() {
        mTaskMarkMap.clear();
    }
}
