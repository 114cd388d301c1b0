/*
 * Refreshes the mission cache with a fetched mission list, then updates the pooled task marks of
 * finished missions. For each mission, the task mark pool supplies that mission's MissionTaskMark.
 * A finished mission's mark gets status 0, while unfinished missions leave their mark's status as
 * it was.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.NewsTaskMarkPool;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

/**
 * 任务列表
 */

public class MissionListHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public MissionListHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        List<MissionItem> items = (List<MissionItem>) taskResult.getResult();
        Object params = taskResult.getTaskMark();

        // The cache is refreshed before the loop, with the list exactly as received, whether empty
        // or not.
        newsApplication.getMissionInfoCache().refreshItems(taskResult.getTaskMark(), items);

        NewsTaskMarkPool taskPool = newsApplication.getTaskMarkPool();

        MissionItem missionItem;
        int n = items.size();
        for (int i = 0; i < n; i++)
        {
            missionItem = items.get(i);
            // A mark is looked up for every mission, but only finished ones change it.
            MissionTaskMark taskMark = taskPool.getMissionTaskMark(missionItem);
            if (missionItem.getHaveFinished()){
                taskMark.setTaskStatus(0);
            }
        }
    }

}
