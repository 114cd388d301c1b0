package com.dalneno.android.news.bean;

import java.io.Serializable;

/**
 * The social account (Weibo or Twitter) that a coin-circle post or a news flash was taken from:
 * its avatar, nickname and account, shown in the row header.
 */
public class SocialInfoBean implements Serializable {

    private String avaterUrl;
    private String nickName;
    private String account;
    private String accountRemark;
    private String contentId;

    public String getAvaterUrl() {
        return avaterUrl;
    }

    public void setAvaterUrl(String avaterUrl) {
        this.avaterUrl = avaterUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The account name; the coin-circle praise sends it along with the post id.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountRemark(String accountRemark) {
        this.accountRemark = accountRemark;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
