/*
 * Forwards a list of push items to the push business as a single multi-push notification. The call
 * is skipped when the result is null or empty.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送列表
 */

public class PushListHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public PushListHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        // Casting to ArrayList means any other List type fails here, while a null result passes
        // through to the check below.
        List items = (ArrayList) taskResult.getResult();

        if (items == null || items.isEmpty()){
            return;
        }

        newsApplication.getPushBusiness().notifyMultiPush(items);
    }

}
