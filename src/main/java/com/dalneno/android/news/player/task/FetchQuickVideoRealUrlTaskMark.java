package com.dalneno.android.news.player.task;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the resolving of one quick video's URL; callers make a new one for each request.
 */
public class FetchQuickVideoRealUrlTaskMark extends ATaskMark {

    private String videoId;

    public FetchQuickVideoRealUrlTaskMark(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "FetchQuickVideoRealUrlTaskMark videoId: " + videoId;
    }
}
