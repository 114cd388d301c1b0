package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged news list of the news sources that the user follows.
 */
public class GetSourceArticleListTaskMark extends APageTaskMark {

    private long[] sourceIds;

    public GetSourceArticleListTaskMark(long[] sourceIds) {
        this.sourceIds = sourceIds;
    }

    public long[] getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(long[] sourceIds) {
        this.sourceIds = sourceIds;
    }
}
