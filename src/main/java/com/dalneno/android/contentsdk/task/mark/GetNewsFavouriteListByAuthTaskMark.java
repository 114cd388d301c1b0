package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged list of the favourites of the user signed in with a session.
 */
public class GetNewsFavouriteListByAuthTaskMark extends APageTaskMark {

    private final String sessionId;

    public GetNewsFavouriteListByAuthTaskMark(String sessionId) {
        this.sessionId = sessionId;
    }
}
