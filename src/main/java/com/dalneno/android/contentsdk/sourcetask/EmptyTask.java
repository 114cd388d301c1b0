/*
 * Task result handler whose handleResult takes no action on the TaskResult; the constructor only
 * passes the application and listener to TaskResultHandler.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

public class EmptyTask extends TaskResultHandler {
    private final static String TAG = "v";
    public EmptyTask(AMApplication application, TaskResultListener listener) {
        super(application, listener);
    }

    @Override
    public void handleResult(TaskResult taskResult) {

    }
}
