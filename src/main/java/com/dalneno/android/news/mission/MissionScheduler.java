package com.dalneno.android.news.mission;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

/**
 * Keeps the signed-in user's mission list current. The application hears the fetch's result and
 * sends msg_fetch_mission_list, which refreshes Home, Me and the timed task.
 */
public class MissionScheduler {

    /**
     * Fetches the mission list again, or joins the fetch already running.
     */
    public void reload() {
        NewsApplication app = (NewsApplication) AMApplication.getInstance();
        app.getServiceWrapper().fetchMissionList(app, app.getTaskMarkPool().getFetchMissionListTaskMark());
    }
}
