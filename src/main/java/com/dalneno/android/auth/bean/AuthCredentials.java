/*
 * Plain mutable holder for one user's identity fields: user id, display name, avatar, token,
 * session id and chat-service id. Each field has a getter and setter with no validation, and every
 * field stays null until its setter is called.
 */
package com.dalneno.android.auth.bean;

public class AuthCredentials {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户昵称
     */
    private String name;

    /**
     * 用户头像
     */
    private String headImg;

    /**
     * The token and session id have no comment of their own; like the other fields, they start
     * null and change only through their setters.
     */
    private String token;

    private String sessionId;

    /**
     * 环信ID
     */
    private String emid;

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEmid() {
        return emid;
    }

    public void setEmid(String emid) {
        this.emid = emid;
    }
}
