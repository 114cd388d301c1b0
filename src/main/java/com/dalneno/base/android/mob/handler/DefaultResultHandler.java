package com.dalneno.base.android.mob.handler;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * For operations whose result needs no handling: the listeners get it as it is.
 */
public class DefaultResultHandler extends TaskResultHandler {

    public DefaultResultHandler(AMApplication app, TaskResultListener listener) {
        super(app, listener);
    }

    @Override
    public void handleResult(TaskResult taskResult) {
    }
}
