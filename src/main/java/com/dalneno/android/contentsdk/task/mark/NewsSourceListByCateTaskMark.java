package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged list of the news sources of a category.
 */
public class NewsSourceListByCateTaskMark extends APageTaskMark {

    private final long cateId;

    public NewsSourceListByCateTaskMark(long cateId) {
        this.cateId = cateId;
    }
}
