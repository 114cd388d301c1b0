/*
 * Appends whatever list a finished task returned to the application's incoming cache, under that
 * task's mark. There is no empty check and no refresh path, so every result, including an empty
 * list, is handled as an append.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

public class IncomingCacheHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public IncomingCacheHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        List incomings = (List) taskResult.getResult();

        newsApplication.getIncomingCache().appendItems(taskResult.getTaskMark(), incomings);
    }

}
