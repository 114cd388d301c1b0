package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks one vote on a news flash (submitNewsFlashBullishOrBearish): bullish or bearish, as the
 * type the view holders send.
 */
public class SubmitNewsFlashBullishOrBearishTaskMark extends ATaskMark {

    private final int type;

    private final long newsFlashId;

    public SubmitNewsFlashBullishOrBearishTaskMark(int type, long newsFlashId) {
        this.type = type;
        this.newsFlashId = newsFlashId;
    }

    public int getType() {
        return type;
    }
}
