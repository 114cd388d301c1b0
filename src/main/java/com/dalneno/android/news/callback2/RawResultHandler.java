/*
 * Keeps a task's result object unchanged in the inherited resultData field, for later reading. The
 * constructor casts the application to NewsApplication, so construction requires that type even
 * though the result is only stored.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

public class RawResultHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public RawResultHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        resultData = taskResult.getResult();
    }

}
