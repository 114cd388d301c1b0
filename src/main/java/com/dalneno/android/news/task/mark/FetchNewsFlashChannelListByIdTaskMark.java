/*
 * Task mark keyed by a channel id and a unique id, both held by OtherNewsTaskMark, which
 * NewsFlashChannelLoader reads when it fetches.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;

public class FetchNewsFlashChannelListByIdTaskMark extends OtherNewsTaskMark {

    public FetchNewsFlashChannelListByIdTaskMark(long channelId, long uniqueId) {
        super(channelId, uniqueId);
    }

    @Override
    public String toString() {
        // Prints both inherited ids plus hashCode() so a log line shows which mark it concerns.
        return "FetchNewsFlashChannelListByIdTaskMark{" +
                "channelId=" + getChannelId() +
                ", uniqueId=" + getUniqueId() +
                ", hash=" + hashCode() +
                '}';
    }
}
