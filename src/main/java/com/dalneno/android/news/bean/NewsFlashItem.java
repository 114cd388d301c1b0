/*
 * Data holder for one news-flash entry on top of BaseNewsItem, keeping title, content, bull and
 * bear counts, a status code, a hit flag and an expand flag. NewsFlashParser2 fills it by storing
 * the raw publishTime in currentTimeMillis and deriving publicGroupTime and publishShowTime from
 * that same value, so the three time fields agree when set that way. AnnouncementNewsFlashItem
 * subclasses it without adding members.
 */
package com.dalneno.android.news.bean;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * 快讯item
 */
public class NewsFlashItem extends BaseNewsItem {

    private String title;
    private String content;
    //看多
    private int bullish;
    //看空
    private int bearish;
    //看多 看空 中立
    private int bullOrBearStatus;
    //发布时间
    private String publicGroupTime;
    //时间戳
    private long currentTimeMillis;
    //是否命中
    private int isHit;
    //小时+分钟
    private String publishShowTime;
    //是否展开
    private boolean isExpand;

    /**
     * Overrides the BaseNewsItem accessor to read this class's own title field, and setTitle below
     * writes that same field, so the pair stays consistent.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBullish() {
        return bullish;
    }

    public void setBullish(int bullish) {
        this.bullish = bullish;
    }

    public int getBearish() {
        return bearish;
    }

    public void setBearish(int bearish) {
        this.bearish = bearish;
    }

    public String getPublicGroupTime() {
        return publicGroupTime;
    }

    public void setPublicGroupTime(String publicGroupTime) {
        this.publicGroupTime = publicGroupTime;
    }

    public int getBullOrBearStatus() {
        return bullOrBearStatus;
    }

    public void setBullOrBearStatus(int bullOrBearStatus) {
        this.bullOrBearStatus = bullOrBearStatus;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public int getIsHit() {
        return isHit;
    }

    public void setIsHit(int isHit) {
        this.isHit = isHit;
    }

    public String getPublishShowTime() {
        return publishShowTime;
    }

    public void setPublishShowTime(String publishShowTime) {
        this.publishShowTime = publishShowTime;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * No parser here sets this flag; it starts false and changes only through this setter.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
