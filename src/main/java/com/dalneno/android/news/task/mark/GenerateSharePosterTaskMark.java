package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks composing one share poster (generateSharePoster) for one share.
 */
public class GenerateSharePosterTaskMark extends ATaskMark {

    private final String posterId;

    private final String shareId;

    public GenerateSharePosterTaskMark(String posterId, String shareId) {
        this.posterId = posterId;
        this.shareId = shareId;
    }
}
