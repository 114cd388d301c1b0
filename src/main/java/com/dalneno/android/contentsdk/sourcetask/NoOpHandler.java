/*
 * A task result handler that ignores every result it receives.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

public class NoOpHandler extends TaskResultHandler {

    private static final String TAG = "k";

    public NoOpHandler(AMApplication app, TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }

    /**
     * Leaves every cache and config untouched for any result, including null.
     */
    @Override
    public void handleResult(TaskResult result) {
    }
}
