package com.dalneno.base.android.mob.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * What an operation returned, with the mark of the task that ran it.
 */
public class TaskResult {

    private ATaskMark taskMark;

    private Object result;

    public TaskResult(ATaskMark taskMark, Object result) {
        this.taskMark = taskMark;
        this.result = result;
    }

    public ATaskMark getTaskMark() {
        return taskMark;
    }

    public Object getResult() {
        return result;
    }
}
