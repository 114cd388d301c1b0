/*
 * Base Android Handler for reward missions that also receives task results. Subclasses call
 * startMission, which checks shouldSkipMission and then posts the mission to the service wrapper
 * with this handler as the result listener. Each mission is looked up in the application's task
 * mark pool, and the status of that mark decides whether the mission is skipped. resetMission
 * reinitializes the mark so the mission can pass the check again.
 */
package com.dalneno.android.news.mission;

import android.os.Handler;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 任务事件处理器父类
 */
public abstract class MissionHandler extends Handler implements TaskResultListener
{
    /**
     * Application singleton cast to NewsApplication; the cast throws ClassCastException if the
     * running application is of another type.
     */
    protected NewsApplication app = (NewsApplication) AMApplication.getInstance();

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result)
    {
        if (mark instanceof MissionTaskMark)
        {
        }
    }

    protected void startMission(MissionItem mission)
    {
        if (shouldSkipMission(mission))
        {
            return;
        }

        // The same pool lookup that shouldSkipMission used, so the posted mark is the one whose
        // status was just checked.
        MissionTaskMark taskMark = app.getTaskMarkPool().getMissionTaskMark(mission);

        app.getServiceWrapper().postMissionItem(this, taskMark, mission, null);
    }

    /**
     * Returns true for a null or finished mission, for a logged-out user, or for a mark whose
     * status is 1 or 0. Only other statuses let a post go ahead.
     */
    protected boolean shouldSkipMission(MissionItem mission)
    {
        if (mission == null || mission.getHaveFinished())
        {
            return true;
        }
        if (!app.getAuthModule().isLogin())
        {
            return true;
        }
        if (isMissionRunning(mission) || isMissionNotStarted(mission))
        {
            return true;
        }
        return false;
    }

    /**
     * 任务是否已经启动
     */
    private boolean isMissionRunning(MissionItem mission)
    {
        MissionTaskMark taskMark = app.getTaskMarkPool().getMissionTaskMark(mission);

        return taskMark.getTaskStatus() == 1;
    }

    protected boolean isMissionNotStarted(MissionItem mission)
    {
        MissionTaskMark taskMark = app.getTaskMarkPool().getMissionTaskMark(mission);

        return taskMark.getTaskStatus() == 0;
    }

    protected void resetMission(MissionItem mission)
    {
        MissionTaskMark taskMark = app.getTaskMarkPool().getMissionTaskMark(mission);

        taskMark.reinitTaskMark();
    }
}
