package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the paged list of the articles of a tag.
 */
public class FetchTagArticleListTaskMark extends APageTaskMark {

    private final long tagId;

    public FetchTagArticleListTaskMark(long tagId) {
        this.tagId = tagId;
    }

    public long getTagId() {
        return tagId;
    }
}
