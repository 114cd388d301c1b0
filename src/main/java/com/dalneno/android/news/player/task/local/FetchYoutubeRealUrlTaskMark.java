package com.dalneno.android.news.player.task.local;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the resolving of one YouTube video's URL; TaskMarkPool hands out one per video id.
 */
public class FetchYoutubeRealUrlTaskMark extends ATaskMark {

    private String videoId;

    public FetchYoutubeRealUrlTaskMark(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "FetchYoutubeRealUrlTaskMark videoId: " + videoId;
    }
}
