package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the news recommended under an article, for a user; the news item cache keeps them under
 * this mark.
 */
public class ArticleRecommendDataTaskMark extends ATaskMark {

    private final long newsId;

    private final String userId;

    public ArticleRecommendDataTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
