/*
 * Describes one news source: its name, icon, id, follow state, follower and posts strings and
 * description, plus per-task extra data as in BaseNewsItem. getId returns the source id for
 * Identifiable. The only logic is in setIconUrl, which drops the default avatar URL, and in
 * toString, which prints every field.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 新闻源数据结构
 */
public class NewsSource implements Identifiable, Serializable {
    private String iconUrl; //头像
    private String name; //新闻源名称
    private long id; //新闻源 id
    private long requestId;
    private boolean checked = false; // 是否选中
    private BaseNewsItemExtra mItemExtra; //数据扩展设置 已读/相关挖矿设置等
    /**
     * Null until set; stored by reference, not copied.
     */
    private HashMap<ATaskMark, BaseNewsItemExtra> extraInfo;
    private boolean followable;
    private int sourceType;
    private boolean follow;
    private String follower;
    private String posts;
    private String desc;

    public HashMap<ATaskMark, BaseNewsItemExtra> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<ATaskMark, BaseNewsItemExtra> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public BaseNewsItemExtra getItemExtra() {
        return mItemExtra;
    }

    public void setItemExtra(BaseNewsItemExtra itemExtra) {
        this.mItemExtra = itemExtra;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the source id, not requestId; the two are separate longs.
     */
    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * iconUrl must not be null, since contains is called on it and would throw
     * NullPointerException. Example: a URL ending in ttnews/default/defaultsource.png is stored as
     * an empty string, so callers see the same value as for a source without an icon; any other
     * URL is stored unchanged.
     */
    public void setIconUrl(String iconUrl) {
        // 默认头像按无头像处理
        if (iconUrl.contains("ttnews/default/defaultsource.png")) {
            this.iconUrl = "";
        } else {
            this.iconUrl = iconUrl;
        }

    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public boolean isFollowable() {
        return followable;
    }

    public void setFollowable(boolean followable) {
        this.followable = followable;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The getter for follow uses the get prefix rather than is, unlike isFollowable; keep that
     * name for existing callers.
     */
    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Includes mItemExtra and extraInfo, so their toString output and the whole map appear in
        // the result.
        return "NewsSource{" +
                "iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", requestId=" + requestId +
                ", checked=" + checked +
                ", mItemExtra=" + mItemExtra +
                ", extraInfo=" + extraInfo +
                ", followable=" + followable +
                ", sourceType=" + sourceType +
                ", follow=" + follow +
                ", follower='" + follower + '\'' +
                ", posts='" + posts + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
