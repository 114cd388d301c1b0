package com.dalneno.android.news.advert.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the loading of the ads cached under one ad code: a list's advert id, or a detail page's
 * fetch key (AdIdGenerator.buildFetchKey). TaskMarkPool hands out one per code.
 */
public class FetchAdDataTaskMark extends ATaskMark {

    private long adCode;

    public FetchAdDataTaskMark(long adCode) {
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        return "FetchAdDataTaskMark adCode: " + adCode;
    }
}
