package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks counting the unread system informs (fetchSystemInformsUnReadCount) for the informs key
 * that goes with the request.
 */
public class FetchSystemInformsUnReadCountTaskMark extends ATaskMark {

    private final String informsKey;

    public FetchSystemInformsUnReadCountTaskMark(String informsKey) {
        this.informsKey = informsKey;
    }
}
