package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the change of a news item's favourite state for the signed-in user: status 1 adds it to
 * the favourites, 2 removes it.
 */
public class ChangeFavouriteStatusByAuthTaskMark extends ATaskMark {

    private final long newsId;

    private final int status;

    public ChangeFavouriteStatusByAuthTaskMark(long newsId, int status) {
        this.newsId = newsId;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
