package com.dalneno.android.news.advert.tasks;

import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

/**
 * Puts the server's ad sources into the source cache in place of those before; a place that is
 * no longer listed shows no ads.
 */
public class FetchAdSourceTask extends TaskResultHandler {

    private AdModule adModule;

    public FetchAdSourceTask(AdModule adModule, AMApplication app, TaskResultListener listener) {
        super(app, listener);
        this.adModule = adModule;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResult(TaskResult taskResult) {
        adModule.getAdSourceCache().refreshItems(taskResult.getTaskMark(), (List<AdSource>) taskResult.getResult());
    }
}
