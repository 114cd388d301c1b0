package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged news list of a channel, named by its id and unique id.
 */
public class OtherNewsTaskMark extends APageTaskMark {

    private final long channelId;

    private final long uniqueId;

    public OtherNewsTaskMark(long channelId, long uniqueId) {
        this.channelId = channelId;
        this.uniqueId = uniqueId;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getUniqueId() {
        return uniqueId;
    }
}
