package com.dalneno.android.news.bean;

import com.dalneno.android.contentsdk.bean.GalleryItem;

import java.io.Serializable;
import java.util.List;

/**
 * 微博/推特类型的快讯item: a news flash taken from a Weibo post (style 24) or a tweet (style 25),
 * with its translation, link, pictures, the post it quotes and the account it came from.
 */
public class WeiboNewsFlashItem extends NewsFlashItem {

    private String contentTranslation;
    private String linkUrl;
    private List<GalleryItem> imgList;
    private RetweetBean retweetBean;
    private SocialInfoBean socialInfoBean;

    /**
     * Returns a new, empty instance and does not store it; call setRetweetBean to attach it.
     */
    public RetweetBean creatRetweetBean() {
        return new RetweetBean();
    }

    /**
     * Returns a new, empty instance and does not store it; call setSocialInfoBean to attach it.
     */
    public SocialInfoBean creatSocialInfoBean() {
        return new SocialInfoBean();
    }

    public String getContentTranslation() {
        return contentTranslation;
    }

    public void setContentTranslation(String contentTranslation) {
        this.contentTranslation = contentTranslation;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<GalleryItem> getImgList() {
        return imgList;
    }

    public void setImgList(List<GalleryItem> imgList) {
        this.imgList = imgList;
    }

    /**
     * The quoted post, or null when the post quotes none.
     */
    public RetweetBean getRetweetBean() {
        return retweetBean;
    }

    public void setRetweetBean(RetweetBean retweetBean) {
        this.retweetBean = retweetBean;
    }

    public SocialInfoBean getSocialInfoBean() {
        return socialInfoBean;
    }

    public void setSocialInfoBean(SocialInfoBean socialInfoBean) {
        this.socialInfoBean = socialInfoBean;
    }

    /**
     * 转发的原微博: the post that this one quotes, shown in a box under it.
     */
    public class RetweetBean implements Serializable {

        private String content;
        private String contentTranslation;
        private String linkUrl;
        private String nickName;
        private List<GalleryItem> imgList;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentTranslation(String contentTranslation) {
            this.contentTranslation = contentTranslation;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public List<GalleryItem> getImgList() {
            return imgList;
        }

        public void setImgList(List<GalleryItem> imgList) {
            this.imgList = imgList;
        }
    }
}
