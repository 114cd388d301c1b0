package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of an article for a user; the detail cache keeps the article under this mark.
 */
public class FetchArticleNewsDetailsTaskMark extends ATaskMark {

    private final long newsId;

    private final String userId;

    public FetchArticleNewsDetailsTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
