package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * One slide of a slideshow (NewsCarouselItem); relevantNewsType is the slide's data.type.
 */
public class CarouselNewsSummary extends BaseNewsItem {

    private int relevantNewsType;

    public void setRelevantNewsType(int relevantNewsType) {
        this.relevantNewsType = relevantNewsType;
    }
}
