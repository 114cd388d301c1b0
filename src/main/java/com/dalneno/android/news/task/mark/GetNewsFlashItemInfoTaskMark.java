/*
 * Paged task mark carrying a single long id, fixed in the constructor and exposed read-only.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

public class GetNewsFlashItemInfoTaskMark extends APageTaskMark {

    private long id;

    public GetNewsFlashItemInfoTaskMark(long id) {
        super();
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
