/*
 * Action that adds the target news id to BaseActionBean's action code and extra.
 */
package com.dalneno.android.contentsdk.bean;

public class NewsActionBean extends BaseActionBean{
    private long newsId;

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }
}
