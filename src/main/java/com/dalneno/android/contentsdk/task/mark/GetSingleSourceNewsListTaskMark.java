package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged news list of one news source.
 */
public class GetSingleSourceNewsListTaskMark extends APageTaskMark {

    private final long sourceId;

    public GetSingleSourceNewsListTaskMark(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getSourceId() {
        return sourceId;
    }
}
