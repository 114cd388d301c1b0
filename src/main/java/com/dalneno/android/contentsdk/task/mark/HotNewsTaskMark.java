package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged hot news of several channels, named by their ids and unique ids.
 */
public class HotNewsTaskMark extends APageTaskMark {

    private final long[] channelIds;

    private final long[] uniqueIds;

    public HotNewsTaskMark(long[] channelIds, long[] uniqueIds) {
        this.channelIds = channelIds;
        this.uniqueIds = uniqueIds;
    }

    public long[] getChannelIds() {
        return channelIds;
    }

    public long[] getUniqueIds() {
        return uniqueIds;
    }
}
