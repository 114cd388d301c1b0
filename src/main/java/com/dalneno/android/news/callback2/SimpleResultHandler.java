/*
 * Keeps a task's result object unchanged in the inherited resultData field. Unlike the other
 * handlers, it touches no cache and accepts any application type.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

public class SimpleResultHandler extends TaskResultHandler {

    public SimpleResultHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        resultData = taskResult.getResult();
    }

}
