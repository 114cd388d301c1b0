package com.dalneno.android.news.bean;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * What a detail screen tells the share dialog and the bottom bar about itself: the item it shows,
 * the news type (8 article, 9 pictures, 10 video, 11 GIF, as in the action logs), the view type
 * that picks the share statistics (NewsViewTypes: 4 article, 5 pictures, 6 video, 7 GIF, 8 topic
 * or web page), the display type, the page name for the screen trail, and for a web page the
 * cache its item came from.
 */
public class DetailInfo {

    private BaseNewsItem newsItem;
    private int newsType;
    private int viewType;
    private int displayType;
    private String pageName;
    /**
     * 1 detail cache, 2 item cache, 3 news flash cache.
     */
    private int fromCache;

    /**
     * Null until the screen has its item loaded.
     */
    public BaseNewsItem getNewsItem() {
        return newsItem;
    }

    public void setNewsItem(BaseNewsItem newsItem) {
        this.newsItem = newsItem;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getFromCache() {
        return fromCache;
    }

    public void setFromCache(int fromCache) {
        this.fromCache = fromCache;
    }
}
