package com.dalneno.android.news.player.task;

import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;

/**
 * The player module's task marks.
 */
public class TaskMarkPool extends com.dalneno.base.android.mob.task.TaskMarkPool {

    /**
     * The same mark for the same video id, so a second request joins the running one.
     */
    public FetchYoutubeRealUrlTaskMark getYoutubeRealUrlTaskMark(String videoId) {
        String key = FetchYoutubeRealUrlTaskMark.class.getName() + videoId;
        FetchYoutubeRealUrlTaskMark taskMark = (FetchYoutubeRealUrlTaskMark) mTaskMarkMap.get(key);
        if (taskMark == null) {
            taskMark = new FetchYoutubeRealUrlTaskMark(videoId);
            mTaskMarkMap.put(key, taskMark);
        }
        return taskMark;
    }
}
