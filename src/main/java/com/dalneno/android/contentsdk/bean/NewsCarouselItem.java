package com.dalneno.android.contentsdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A slideshow entry of a news list (style 17): one list item whose slides are news items of their
 * own.
 */
public class NewsCarouselItem extends BaseNewsItem {

    /**
     * Never null and has no setter: the parser fills it through the getter.
     */
    private List<BaseNewsItem> newsItemList = new ArrayList<BaseNewsItem>();

    public List<BaseNewsItem> getNewsItemList() {
        return newsItemList;
    }
}
