package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of a gif news item for a user; the detail cache keeps it under this mark.
 */
public class FetchGifNewsDetailTaskMark extends ATaskMark {

    private final long newsId;

    private final String userId;

    public FetchGifNewsDetailTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
