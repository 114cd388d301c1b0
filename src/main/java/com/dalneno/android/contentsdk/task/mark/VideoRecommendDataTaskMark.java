package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the videos recommended under a video, for a user; the news item cache keeps them under
 * this mark.
 */
public class VideoRecommendDataTaskMark extends ATaskMark {

    private final long newsId;

    private final String userId;

    public VideoRecommendDataTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
