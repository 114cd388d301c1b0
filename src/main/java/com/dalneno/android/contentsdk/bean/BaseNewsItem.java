/*
 * Models one news entry as a serializable bean holding its content, display flags, share data and
 * per-task extra state, with ShareInfo and its PosterInfo nested as inner classes. Its id for list
 * storage is keyId, which getId returns and which setId or either generate*CacheKey method
 * overwrites. Those methods pass newsId plus style or a detail string to MiningCalculator, so
 * newsId must be set first. Equality, by contrast, depends on newsId alone. Read state comes from
 * the extraInfo map, whose entries isReadByExtra checks one by one.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻基类
 */
public class BaseNewsItem implements Identifiable, Serializable {
    /**
     * Public and written from three places (setId, generateListCacheKey, generateDetailCacheKey);
     * whichever runs last decides what getId returns. It plays no part in equals.
     */
    public long keyId; //新闻唯一id 用来存储到list
    private long requestId; //请求时的id
    private String corner; //新闻左上角角标（如有用图片）
    private NewsMark markInfo; //新闻右上角角标
    private String pageUrl; //新闻页面链接
    private ShareInfo shareInfo; //分享信息
    /**
     * Single extra record kept apart from extraInfo; isReadByExtra never looks at it, so a read
     * flag held only here is not reported by that method.
     */
    private BaseNewsItemExtra mItemExtra; //新闻item扩展数据结构已读/相关挖矿设置等
    private String action;//客户端内置动作标识
    private long publishTime;
    /**
     * Starts empty and has no setter; callers fill it through getImageList, which hands out this
     * same list.
     */
    private List<ImageInfo> imageList = new ArrayList<ImageInfo>(); //新闻图片列表
    /**
     * The only field compared by equals, and an input to both cache-key methods.
     */
    private long newsId;
    private String title;
    private String editSummary;
    private List<BaseNewsItem> relevanceNewsList; //相关 热点 头条
    private boolean showTitleInterval;
    private NewsSource newsSource; //新闻出处
    private String textMark; //排版标识
    /**
     * Null until setExtraInfo runs; holds one extra per task mark. isReadByExtra treats null as
     * not read.
     */
    private HashMap<ATaskMark, BaseNewsItemExtra> extraInfo;
    private boolean isFavorite;
    private NewsChannel extChannel;
    private int commentable;
    private boolean activityPage;
    /**
     * Starts as an empty map, but setMiningMap stores whatever it is given, including null, so
     * getMiningMap may return null after that.
     */
    private Map<String, MiningItem> miningMap = new HashMap<>();
    private int style;
    private boolean showSubscribeView;

    public boolean isShowSubscribeView() {
        return showSubscribeView;
    }

    public void setShowSubscribeView(boolean showSubscribeView) {
        this.showSubscribeView = showSubscribeView;
    }

    public Map<String, MiningItem> getMiningMap() {
        return miningMap;
    }

    public void setMiningMap(Map<String, MiningItem> miningMap) {
        this.miningMap = miningMap;
    }

    public NewsChannel getExtChannel() {
        return extChannel;
    }

    public void setExtChannel(NewsChannel extChannel) {
        this.extChannel = extChannel;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Returns the stored HashMap itself, typed as Map; changes made through it are seen by
     * isReadByExtra.
     */
    public Map<ATaskMark, BaseNewsItemExtra> getExtraInfo() {
        return extraInfo;
    }

    /**
     * Keeps a reference to the caller's map rather than a copy, so later edits by the caller show
     * up here.
     */
    public void setExtraInfo(HashMap<ATaskMark, BaseNewsItemExtra> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public BaseNewsItemExtra getItemExtra() {
        return mItemExtra;
    }

    public void setItemExtra(BaseNewsItemExtra itemExtra) {
        this.mItemExtra = itemExtra;
    }

    /**
     * Returns a fresh ImageInfo on each call; it is not added to imageList, so the caller must add
     * it via getImageList.
     */
    public ImageInfo createImageInfo() {
        return new ImageInfo();
    }

    /**
     * ShareInfo is a non-static inner class and needs an enclosing BaseNewsItem, which this
     * factory supplies. The result is not stored, so setShareInfo must be called to attach it.
     */
    public ShareInfo createShareInfo() {
        return new ShareInfo();
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Live list, not a copy: adding to the result changes this item.
     */
    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public NewsSource getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(NewsSource newsSource) {
        this.newsSource = newsSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditSummary() {
        return editSummary;
    }

    public void setEditSummary(String editSummary) {
        this.editSummary = editSummary;
    }

    public List<BaseNewsItem> getRelevanceNewsList() {
        return relevanceNewsList;
    }

    public void setRelevanceNewsList(List<BaseNewsItem> relevanceNewsList) {
        this.relevanceNewsList = relevanceNewsList;
    }


    public boolean isShowTitleInterval() {
        return showTitleInterval;
    }

    public void setShowTitleInterval(boolean showTitleInterval) {
        this.showTitleInterval = showTitleInterval;
    }

    /**
     * Returns keyId, so the value changes whenever a cache key is generated or setId is called; it
     * is not newsId.
     */
    @Override
    public long getId() {
        return keyId;
    }

    public void setId(long id) {
        this.keyId = id;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public NewsMark getMarkInfo() {
        return markInfo;
    }

    public void setMarkInfo(NewsMark markInfo) {
        this.markInfo = markInfo;
    }

    /**
     * Answers true as soon as any extra in extraInfo reports read. Example: with two task marks
     * mapped to extras whose isRead values are false and true, the loop returns true at the
     * second; with a null or empty map it returns false.
     */
    public boolean isReadByExtra() {
        if (extraInfo == null) {
            return false;
        }
        // Each map value must be non-null, since isRead is called on it without a check.
        for (BaseNewsItemExtra extra : extraInfo.values()) {
            if (extra.isRead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equal whenever newsId matches, ignoring keyId, style and other fields; e.g. the same story
     * keyed differently for a list and a detail page still compares equal. The instanceof check
     * lets a subclass instance equal a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseNewsItem)) return false;

        BaseNewsItem that = (BaseNewsItem) o;

        return newsId == that.newsId;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Style feeds the list cache key, so changing it affects only keys generated afterwards; the
     * current keyId stays as it was.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Inner (non-static) class: each instance keeps a hidden reference to its BaseNewsItem, so
     * serializing a ShareInfo also serializes that item.
     */
    public class ShareInfo implements Serializable {
        private String icon; //图标
        private String title; //标题
        private String intro; //内容
        private String url; //跳转url
        private int sharePlatform;
        /**
         * Null until set; unlike imageList it has no default list.
         */
        private List<PosterInfo> posterInfoList;
        private int shareDetailType;
        private long taskid;
        private String customFlag;
        private String template;

        /**
         * PosterInfo is an inner class of ShareInfo, so it is built through this method; the new
         * object is not added to posterInfoList.
         */
        public PosterInfo createPosterInfo() {
            return new PosterInfo();
        }


        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSharePlatform() {
            return sharePlatform;
        }

        public void setSharePlatform(int sharePlatform) {
            this.sharePlatform = sharePlatform;
        }

        public List<PosterInfo> getPosterInfoList() {
            return posterInfoList;
        }

        public void setPosterInfoList(List<PosterInfo> posterInfoList) {
            this.posterInfoList = posterInfoList;
        }

        public int getShareDetailType() {
            return shareDetailType;
        }

        public void setShareDetailType(int shareDetailType) {
            this.shareDetailType = shareDetailType;
        }

        public long getTaskid() {
            return taskid;
        }

        public void setTaskid(long taskid) {
            this.taskid = taskid;
        }

        public String getCustomFlag() {
            return customFlag;
        }

        public void setCustomFlag(String customFlag) {
            this.customFlag = customFlag;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        /**
         * Plain holder of a poster URL, string values and int pixel fields; every int reads as 0
         * until set, so an unset field cannot be told apart from an explicit 0.
         */
        public class PosterInfo implements Serializable {
            private String posterUrl;
            private String erCode;
            private int xPixel;
            private int yPixel;
            private String income;
            private int xIncomePixel;
            private int yIncomePixel;
            private int erCodeWidth;
            private int erCodeHeight;
            private String nickName;
            private int nickNameXPixel;
            private int nickNameYPixel;
            private String avatar;
            private int avatarXPixel;
            private int avatarYPixel;

            public String getPosterUrl() {
                return posterUrl;
            }

            public void setPosterUrl(String posterUrl) {
                this.posterUrl = posterUrl;
            }

            public String getErCode() {
                return erCode;
            }

            public void setErCode(String erCode) {
                this.erCode = erCode;
            }

            public int getxPixel() {
                return xPixel;
            }

            public void setxPixel(int xPixel) {
                this.xPixel = xPixel;
            }

            public int getyPixel() {
                return yPixel;
            }

            public void setyPixel(int yPixel) {
                this.yPixel = yPixel;
            }

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }

            public int getxIncomePixel() {
                return xIncomePixel;
            }

            public void setxIncomePixel(int xIncomePixel) {
                this.xIncomePixel = xIncomePixel;
            }

            public int getyIncomePixel() {
                return yIncomePixel;
            }

            public void setyIncomePixel(int yIncomePixel) {
                this.yIncomePixel = yIncomePixel;
            }

            public int getErCodeWidth() {
                return erCodeWidth;
            }

            public void setErCodeWidth(int erCodeWidth) {
                this.erCodeWidth = erCodeWidth;
            }

            public int getErCodeHeight() {
                return erCodeHeight;
            }

            public void setErCodeHeight(int erCodeHeight) {
                this.erCodeHeight = erCodeHeight;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getNickNameXPixel() {
                return nickNameXPixel;
            }

            public void setNickNameXPixel(int nickNameXPixel) {
                this.nickNameXPixel = nickNameXPixel;
            }

            public int getNickNameYPixel() {
                return nickNameYPixel;
            }

            public void setNickNameYPixel(int nickNameYPixel) {
                this.nickNameYPixel = nickNameYPixel;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getAvatarXPixel() {
                return avatarXPixel;
            }

            public void setAvatarXPixel(int avatarXPixel) {
                this.avatarXPixel = avatarXPixel;
            }

            public int getAvatarYPixel() {
                return avatarYPixel;
            }

            public void setAvatarYPixel(int avatarYPixel) {
                this.avatarYPixel = avatarYPixel;
            }
        }
    }

    /**
     * 动态生成新闻列表id
     */
    public long generateListCacheKey(ATaskMark taskMark) {
        // Overwrites keyId with a key computed from taskMark, newsId and style as they are now, so
        // setNewsId and setStyle must come first; the same value is returned and later comes back
        // from getId.
        keyId = MiningCalculator.generateListCacheKey(taskMark, getNewsId(), style);
        return keyId;
    }


    /**
     * 动态生成新闻详情id
     */
    public long generateDetailCacheKey(ATaskMark taskMark, String deail) {
        // Uses the detail string instead of style; since it writes the same keyId as the list
        // method, whichever of the two runs last wins.
        keyId = MiningCalculator.generateDetailCacheKey(taskMark, getNewsId(), deail);
        return keyId;
    }

    public long getNewsId() {
        return newsId;
    }

    /**
     * Changes equality at once, but keyId keeps any key generated from the old id until a generate
     * method runs again.
     */
    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getCommentable() {
        return commentable;
    }

    public void setCommentable(int commentable) {
        this.commentable = commentable;
    }

    public String getTextMark() {
        return textMark;
    }

    public void setTextMark(String textMark) {
        this.textMark = textMark;
    }

    public boolean isActivityPage() {
        return activityPage;
    }

    public void setActivityPage(boolean activityPage) {
        this.activityPage = activityPage;
    }
}
