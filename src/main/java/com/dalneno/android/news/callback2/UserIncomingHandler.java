/*
 * Hands one user income item from a task to the news raw cache through putUserIncoming, sharing
 * that cache with the handler that stores raw strings. The result must be a UserIncomingItem or
 * null for the cast, and no task mark is read.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 用户收益
 */

public class UserIncomingHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public UserIncomingHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        UserIncomingItem item = (UserIncomingItem) taskResult.getResult();

        newsApplication.getNewsRawCache().putUserIncoming(item);
    }

}
