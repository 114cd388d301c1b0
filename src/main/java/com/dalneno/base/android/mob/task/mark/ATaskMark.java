package com.dalneno.base.android.mob.task.mark;

/**
 * Names a task and carries its state, so that a screen can tell whether the task is running, done
 * or failed, and a second request under the same mark joins the running task. Pools hand out the
 * same mark object for the same task.
 * <p>
 * Task status: 3 not run yet, 1 running, 0 done, 2 failed. Task type, as the loaders set it: 0
 * first load, 1 refresh, 2 load more.
 */
public abstract class ATaskMark {

    private volatile int taskStatus = 3;

    private int taskType;

    private ATaskMark dependTask;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * The mark of a task that this one runs along with; it loads with the same task type.
     */
    public ATaskMark getDependTask() {
        return dependTask;
    }

    /**
     * True once the data behind this mark is fully loaded: for a single request, once it is done.
     */
    public boolean isLoadEnd() {
        return taskStatus == 0;
    }

    /**
     * Forgets what was loaded, so that the next request starts again.
     */
    public void reinitTaskMark() {
        taskStatus = 3;
    }
}
