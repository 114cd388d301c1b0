package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the galleries recommended after a gallery, for a user; the news item cache keeps them
 * under this mark.
 */
public class GalleryRecommendationDataTaskMark extends ATaskMark {

    private final long newsId;

    private final String userId;

    public GalleryRecommendationDataTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
