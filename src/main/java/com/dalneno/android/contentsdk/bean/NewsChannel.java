package com.dalneno.android.contentsdk.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

import java.io.Serializable;

/**
 * A news channel (a tab of the home, video or news-flash screen), as the server lists it and as
 * the channel table (news_channel) keeps it. A channel is known by its unique id: getId returns
 * it, and two channels with the same unique id are equal. channelId is the id that list requests
 * send.
 */
public class NewsChannel implements Identifiable, Serializable {

    private long channelId;
    private long uniqueId;
    private long requestId;
    private String name;
    private String iconUrl;
    private String desc;
    /**
     * Position in its list; the user's order of the channels.
     */
    private int orderId;
    /**
     * 1 when the channel is in the user's list, 0 when it is in the other list.
     */
    private int selected;
    /**
     * 1 while the channel shows the "new" mark.
     */
    private int isNewTag;
    /**
     * 1 while the channel's tab shows the alert dot.
     */
    private int alert;
    private long adPlaces;
    private int country;
    /**
     * 4 home, 3 video, 5 news flash.
     */
    private int tabType;
    /**
     * 1 when the user may not remove the channel from the user list.
     */
    private int forceLock;
    /**
     * What the channel's tab shows: for home channels 0 a news list, 1 a gif waterfall; for
     * news-flash channels 1 gifs, 2 hot flash, 3 to 5 other flash lists.
     */
    private int businessType;

    @Override
    public long getId() {
        return uniqueId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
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

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getIsNewTag() {
        return isNewTag;
    }

    public void setIsNewTag(int isNewTag) {
        this.isNewTag = isNewTag;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    /**
     * The ad source id of the channel's list.
     */
    public long getAdPlaces() {
        return adPlaces;
    }

    public void setAdPlaces(long adPlaces) {
        this.adPlaces = adPlaces;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getForceLock() {
        return forceLock;
    }

    public void setForceLock(int forceLock) {
        this.forceLock = forceLock;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewsChannel)) return false;
        return uniqueId == ((NewsChannel) o).uniqueId;
    }

    @Override
    public int hashCode() {
        return (int) (uniqueId ^ (uniqueId >>> 32));
    }
}
