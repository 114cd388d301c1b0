/*
 * Merges one updated mission into the mission cache and, when the mission reports a submitted
 * state, shows a matching dialog. A mission already cached by id is updated in place; otherwise it
 * is added under the task mark. Which dialog appears depends on the mission id and, for ids
 * outside the three special values, on whether it matches the mission id held by the task mark.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 任务更新
 */

public class MissionUpdateHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public MissionUpdateHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        MissionItem missionItem = (MissionItem) taskResult.getResult();

        MissionTaskMark taskMark = (MissionTaskMark) taskResult.getTaskMark();

        // The id lookup decides between update and insert, so the result has to be a non-null
        // MissionItem.
        MissionItem cacheItem = newsApplication.getMissionInfoCache().getItem(missionItem.getId());
        if (cacheItem != null)
        {
            cacheItem.update(missionItem);;
        }
        else {
            newsApplication.getMissionInfoCache().addItem(taskMark, missionItem);
        }

        if (missionItem.isTaskSubmitStatus())
        {
            long id = missionItem.getId();
            if (id == 1000002)
            {
                newsApplication.handleMobEmptyMessage(R.id.msg_show_timed_task_dialog);
            }
            else if (id == 1000001)
            {
                newsApplication.handleMobEmptyMessage(R.id.msg_show_signin_task_dialog);
            }
            else if (id == 1000000)
            {
                //此任务在这里不做处理
            }
            else{
                // For example, id 42 with a mark id of 42 shows the done dialog, while id 42 with
                // a mark id of 7 shows nothing.
                if (id == taskMark.getMissionItemId())
                {
                    newsApplication.getMobManager().showMissionDoneDialog(id);
                }
            }
        }
    }

}
