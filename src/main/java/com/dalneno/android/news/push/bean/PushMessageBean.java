package com.dalneno.android.news.push.bean;

import com.dalneno.android.contentsdk.bean.BaseActionBean;
import com.dalneno.base.android.mob.bean.Identifiable;

import java.io.Serializable;

/**
 * 推送消息: one push message, whether a vendor push delivered it (from 0) or the periodic pull
 * fetched it (from 1). It travels in the notification's intent, so it is Serializable.
 */
public class PushMessageBean implements Identifiable, Serializable {

    private long id;
    /**
     * The same server id narrowed to an int; it is the notification id and request code.
     */
    private int pushId;
    private String title;
    private String summary;
    private String icon;
    private String bigIcon;
    private long time;
    /**
     * 1 shows the message; other values only mark it as seen.
     */
    private int showType;
    private BaseActionBean baseActionBean;
    private int from;
    /**
     * The vendor's message id, which a JPush message (platform 103) reports back when opened.
     */
    private String msgId;
    private int pushPlatform;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * What a tap does; null when the message has no target.
     */
    public BaseActionBean getBaseActionBean() {
        return baseActionBean;
    }

    public void setBaseActionBean(BaseActionBean baseActionBean) {
        this.baseActionBean = baseActionBean;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getPushPlatform() {
        return pushPlatform;
    }

    public void setPushPlatform(int pushPlatform) {
        this.pushPlatform = pushPlatform;
    }
}
