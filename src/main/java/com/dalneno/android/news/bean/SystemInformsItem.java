package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * 系统通知: one message of the system informs list, with its picture and the page it opens.
 */
public class SystemInformsItem implements Identifiable {

    private long id;
    private String title;
    private String content;
    private String thumbnaillUrl;
    private String detailUrl;
    /**
     * The push time, already formatted for display.
     */
    private String publicTime;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnaillUrl() {
        return thumbnaillUrl;
    }

    public void setThumbnaillUrl(String thumbnaillUrl) {
        this.thumbnaillUrl = thumbnaillUrl;
    }

    /**
     * The page a tap opens; empty when the message has none.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }
}
