package com.dalneno.android.auth.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * A recommended chat group: the chat group id, name, avatar, description and member count the
 * server gives, and whether the user has joined it with the member count the chat service knows.
 */
public class GroupItem implements Identifiable {

    private long id;

    /**
     * Chat (Easemob) group id
     */
    private String groupId;

    private String groupName;

    private String avatar;

    private String desc;

    private int type;

    /**
     * Member count as the server gives it
     */
    private int memberNumber;

    /**
     * Member count as the chat service knows it; 0 means unknown
     */
    private int memberNumberFromHuanxin;

    private boolean joined;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public int getMemberNumberFromHuanxin() {
        return memberNumberFromHuanxin;
    }

    public void setMemberNumberFromHuanxin(int memberNumberFromHuanxin) {
        this.memberNumberFromHuanxin = memberNumberFromHuanxin;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }
}
