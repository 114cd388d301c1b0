package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the fetch of a topic for a user: the topic is kept in the detail cache and its news list in
 * the news item cache, both under this mark.
 */
public class FetchTopicDetailTaskMark extends APageTaskMark {

    private final long newsId;

    private final String userId;

    public FetchTopicDetailTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
