package com.hyphenate.chatuidemo.cache;

/**
 * A chat user's avatar and nickname as the app's server gave them, and the time (epoch
 * milliseconds) after which they are fetched again.
 */
public class UserCacheInfo {
    private final String userId;
    private final String avatarUrl;
    private final String nickName;
    private final long expiredDate;

    public UserCacheInfo(String userId, String avatarUrl, String nickName, long expiredDate) {
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.nickName = nickName;
        this.expiredDate = expiredDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public long getExpiredDate() {
        return expiredDate;
    }
}
