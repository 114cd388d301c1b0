package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;

import java.util.List;

/**
 * A news item of the trend (SDK model) feeds: the shared fields, its info type, and the image
 * URLs that a banner and a thumbnail show.
 */
public class SDKBaseNewsSummary extends BaseNewsItem {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The first image of the item, or null when it has none.
     */
    public String getBannerImageUrl() {
        List<ImageInfo> images = getImageList();
        return images.isEmpty() ? null : images.get(0).getUrl();
    }

    /**
     * Same image as the banner; subclasses with images of both sizes return the small one.
     */
    public String getThumbnailImageUrl() {
        return getBannerImageUrl();
    }
}
