package com.dalneno.base.android.mob.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * Acts on what an operation returned (fills a cache, stores a bean) before the task's listeners
 * are told. It runs on the main thread, and only when the operation succeeded.
 */
public abstract class TaskResultHandler {

    protected AMApplication app;

    /**
     * The listener of the call that started the task; may be null.
     */
    protected TaskResultListener listener;

    /**
     * What the listeners receive: the operation's result, unless handleResult puts something else
     * here.
     */
    protected Object resultData;

    public TaskResultHandler(AMApplication app, TaskResultListener listener) {
        this.app = app;
        this.listener = listener;
    }

    public abstract void handleResult(TaskResult taskResult);

    /**
     * Runs handleResult and returns the data to hand to the listeners.
     */
    public Object handleTaskResult(TaskResult taskResult) {
        resultData = taskResult.getResult();
        handleResult(taskResult);
        return resultData;
    }

    public TaskResultListener getListener() {
        return listener;
    }
}
