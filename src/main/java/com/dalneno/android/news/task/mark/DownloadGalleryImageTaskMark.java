package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks saving one image of a gallery to the device (downloadGalleryImage); the saved file is
 * named after the gallery's news id and the image's index.
 */
public class DownloadGalleryImageTaskMark extends ATaskMark {

    private final long newsId;

    private final int index;

    public DownloadGalleryImageTaskMark(long newsId, int index) {
        this.newsId = newsId;
        this.index = index;
    }

    public long getNewsId() {
        return newsId;
    }

    /**
     * The image's index in the gallery's content list, from 0.
     */
    public int getIndex() {
        return index;
    }
}
