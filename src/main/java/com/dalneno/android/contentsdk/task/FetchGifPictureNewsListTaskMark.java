package com.dalneno.android.contentsdk.task;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged gif list of a gif waterfall channel.
 */
public class FetchGifPictureNewsListTaskMark extends APageTaskMark {

    private final long channelId;

    public FetchGifPictureNewsListTaskMark(long channelId) {
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
