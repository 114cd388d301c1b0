/*
 * Stores a client update result in the application's raw cache once its task completes. The base
 * handler is built with the application and a listener, and handleResult takes the finished task's
 * result and saves it through the application's raw cache.
 */
package com.dalneno.android.busybox.cache;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 本地缓存Bean
 */
public class RawCacheTask extends TaskResultHandler {

    public RawCacheTask(AMApplication application, TaskResultListener resultListener) {
        super(application, resultListener);
    }

    @Override
    public void handleResult(TaskResult task) {
        // The task result must be a ClientUpdateBean or null; any other type fails this cast with
        // a ClassCastException before anything is cached.
        com.dalneno.base.android.mob.bean.ClientUpdateBean clientUpdate = (com.dalneno.base.android.mob.bean.ClientUpdateBean) task.getResult();
        BusyBoxApplication app = (BusyBoxApplication) this.app;
        app.getBusyBoxRawCache().setClientUpdate(clientUpdate);
    }
}
