/*
 * Task result handler with an empty handleResult, so a finished task leaves the auth module's
 * cache untouched; the constructor only passes its arguments to the base class.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 空主回调监听
 */
public class EmptyResultCallback extends TaskResultHandler {
    public EmptyResultCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
    }
}
