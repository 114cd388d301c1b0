package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks downloading the base picture of one share poster (downloadShareBasePoster).
 */
public class DownloadShareBasePosterTaskMark extends ATaskMark {

    private final String posterId;

    public DownloadShareBasePosterTaskMark(String posterId) {
        this.posterId = posterId;
    }
}
