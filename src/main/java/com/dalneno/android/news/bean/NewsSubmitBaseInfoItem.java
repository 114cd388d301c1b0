/*
 * Holds three numeric values for a news entry (newsId, newsfrom and newsorder) with plain getters
 * and setters; implementing Serializable lets instances go through Java object serialization.
 */
package com.dalneno.android.news.bean;

import java.io.Serializable;

public class NewsSubmitBaseInfoItem implements Serializable {

    private long newsId;

    private int newsfrom;

    private long newsorder;

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getNewsfrom() {
        return newsfrom;
    }

    public void setNewsfrom(int newsfrom) {
        this.newsfrom = newsfrom;
    }

    public long getNewsorder() {
        return newsorder;
    }

    public void setNewsorder(long newsorder) {
        this.newsorder = newsorder;
    }

}
