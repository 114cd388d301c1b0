package com.dalneno.android.contentsdk.bean;

/**
 * Action that opens a channel (column) list: the channel's id and name, and the tab type (4 home,
 * 3 video) that the channel belongs to.
 */
public class ColumnActionBean extends BaseActionBean {

    private long channelId;
    private String channelName;
    private int tabType;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }
}
