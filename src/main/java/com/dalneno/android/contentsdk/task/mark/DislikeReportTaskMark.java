package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the report of why the user dislikes a news item.
 */
public class DislikeReportTaskMark extends ATaskMark {

    private final long newsId;

    public DislikeReportTaskMark(long newsId) {
        this.newsId = newsId;
    }
}
