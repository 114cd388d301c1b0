package com.dalneno.android.news.advert.tasks;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

/**
 * Puts the ads a load returned into the ad cache under the load's mark, in place of those before.
 */
public class FetchAdDataTask extends TaskResultHandler {

    private AdModule adModule;

    public FetchAdDataTask(AdModule adModule, AMApplication app, TaskResultListener listener) {
        super(app, listener);
        this.adModule = adModule;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResult(TaskResult taskResult) {
        adModule.getAdDataCache().refreshItems(taskResult.getTaskMark(), (List<AdData>) taskResult.getResult());
    }
}
