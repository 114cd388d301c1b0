package com.dalneno.android.auth.bean;

/**
 * What every user of the account service has: its id, name, head image and token. The signed-in
 * user, its master and the chat profiles build on it.
 */
public class BaseUser {

    /**
     * The user id
     */
    protected String userId;

    /**
     * Nickname
     */
    protected String name;

    /**
     * Head image URL
     */
    protected String headImg;

    protected String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
