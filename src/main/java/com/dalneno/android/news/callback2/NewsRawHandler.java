/*
 * Passes a task's raw string result straight to the application's news raw cache with
 * putRawString. No parsing, checks or task mark are involved.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

public class NewsRawHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public NewsRawHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        // The result must be a String or null for this cast to succeed.
        String rawStr = (String) taskResult.getResult();

        newsApplication.getNewsRawCache().putRawString(rawStr);
    }

}
