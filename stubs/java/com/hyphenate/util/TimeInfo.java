package com.hyphenate.util;

/**
 * Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): a span of time in epoch
 * milliseconds, both ends inside it.
 */
public class TimeInfo {
    private final long startTime;
    private final long endTime;

    TimeInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
