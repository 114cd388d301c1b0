package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * A gallery news item of a list (styles 6, 9, 10, 11): its pictures are the item's images, and
 * galleryCount is how many pictures the whole gallery holds.
 */
public class GalleryNewsSummary extends BaseNewsItem {

    private int galleryCount;

    public int getGalleryCount() {
        return galleryCount;
    }

    public void setGalleryCount(int galleryCount) {
        this.galleryCount = galleryCount;
    }
}
