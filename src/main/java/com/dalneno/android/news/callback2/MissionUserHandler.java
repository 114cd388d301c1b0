/*
 * Merges one mission result into the mission cache. For a mission that is already cached, it also
 * copies the mission's extra info onto the logged-in auth user as the master user. A mission not
 * yet cached is only added under the task mark, and the auth user is left untouched.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 更新任务及用户信息
 */

public class MissionUserHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public MissionUserHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        MissionItem missionItem = (MissionItem) taskResult.getResult();

        MissionItem cacheItem = newsApplication.getMissionInfoCache().getItem(missionItem.getId());
        if (cacheItem != null)
        {
            AuthUser authUser = newsApplication.getAuthModule().getAuthCache().getAuthUser();
            if(authUser != null){
                // The extra info must be a MasterUser or null for this cast; when there is no auth
                // user, the cached mission is still updated.
                authUser.setMaster((MasterUser)missionItem.getExtraInfo());
            }
            cacheItem.update(missionItem);
        }
        else {
            newsApplication.getMissionInfoCache().addItem(taskResult.getTaskMark(), missionItem);
        }
    }

}
