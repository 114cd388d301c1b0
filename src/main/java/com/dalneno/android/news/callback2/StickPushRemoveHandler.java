/*
 * Removes a task's list of stick push items from the application's stick push item cache through
 * removeItems. It is the counterpart of the handler that adds them. No task mark is used, and the
 * list goes to the cache as received.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

public class StickPushRemoveHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public StickPushRemoveHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        List stickPushItems = (List) taskResult.getResult();

        newsApplication.getStickPushItemCache().removeItems(stickPushItems);
    }

}
