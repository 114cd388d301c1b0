package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged news list of a channel opened on its own (ChannelNewsListActivity).
 */
public class FetchChannelNewsListTaskMark extends APageTaskMark {

    private final long channelId;

    public FetchChannelNewsListTaskMark(long channelId) {
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
