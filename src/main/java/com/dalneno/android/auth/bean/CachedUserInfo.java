package com.dalneno.android.auth.bean;

/**
 * A chat user's profile (id, head image, nickname) as the account service gives it, to be kept in
 * the chat's user cache.
 */
public class CachedUserInfo extends BaseUser {

    public CachedUserInfo(String userId, String headImg, String name) {
        this.userId = userId;
        this.headImg = headImg;
        this.name = name;
    }
}
