package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of a video for a user; the detail cache keeps it under this mark.
 */
public class FetchVideoNewsDetailTaskMark extends ATaskMark {

    private final long newsId;

    private final String userId;

    public FetchVideoNewsDetailTaskMark(long newsId, String userId) {
        this.newsId = newsId;
        this.userId = userId;
    }
}
