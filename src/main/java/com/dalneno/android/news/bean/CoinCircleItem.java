/*
 * Data holder for one coin-circle post, extending BaseNewsItem with text content, a display time
 * string and a raw millisecond time, an image list, social info, a praise count and like and
 * expand flags. Every member is a plain getter or setter except the SocialInfoBean factory, so
 * values change only through setters.
 */
package com.dalneno.android.news.bean;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.GalleryItem;

import java.util.List;

/**
 * 币圈
 */
public class CoinCircleItem extends BaseNewsItem {

    private String content;
    private String publishShowTime;
    private long currentTimeMillis;
    private List<GalleryItem> imgList;
    private SocialInfoBean socialInfoBean;
    private int praiseNum;
    private boolean isLike;

    /**
     * Returns a new SocialInfoBean on each call without storing it; the socialInfoBean field stays
     * as it was until the caller passes the result to setSocialInfoBean.
     */
    public SocialInfoBean creatSocialInfoBean() {

        return new SocialInfoBean();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishShowTime() {
        return publishShowTime;
    }

    public void setPublishShowTime(String publishShowTime) {
        this.publishShowTime = publishShowTime;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public List<GalleryItem> getImgList() {
        return imgList;
    }

    public void setImgList(List<GalleryItem> imgList) {
        this.imgList = imgList;
    }

    public SocialInfoBean getSocialInfoBean() {
        return socialInfoBean;
    }

    public void setSocialInfoBean(SocialInfoBean socialInfoBean) {
        this.socialInfoBean = socialInfoBean;
    }

    /**
     * Declared among the accessors but part of the same state; it is false until setExpand is
     * called.
     */
    private boolean isExpand;// 是否展开

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
