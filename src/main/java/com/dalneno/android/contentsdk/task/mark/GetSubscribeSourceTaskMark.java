package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the fetch of news sources by their ids; the news source cache keeps them under this mark.
 */
public class GetSubscribeSourceTaskMark extends ATaskMark {

    private final long[] sourceIds;

    public GetSubscribeSourceTaskMark(long[] sourceIds) {
        this.sourceIds = sourceIds;
    }

    public long[] getSourceIds() {
        return sourceIds;
    }
}
