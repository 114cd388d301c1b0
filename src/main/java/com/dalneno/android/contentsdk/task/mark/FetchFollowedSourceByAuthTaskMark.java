package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the news sources that a user follows; the news source cache keeps them under this mark.
 */
public class FetchFollowedSourceByAuthTaskMark extends ATaskMark {

    private final String userId;

    public FetchFollowedSourceByAuthTaskMark(String userId) {
        this.userId = userId;
    }
}
