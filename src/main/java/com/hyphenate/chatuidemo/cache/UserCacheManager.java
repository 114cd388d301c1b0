package com.hyphenate.chatuidemo.cache;

import com.hyphenate.chatuidemo.db.DemoDBManager;

import java.util.Collections;
import java.util.List;

/**
 * The avatars and nicknames of chat users, kept in the chat database. The app's auth module saves
 * what its server answers (UserCacheSaveCallback, by reflection: save, saveBatch and
 * DEFAULT_EXPIRE_DDATE); the chat screens read them through EaseUserUtils.
 */
public class UserCacheManager {
    /**
     * How long a saved entry stays fresh: one day, in milliseconds.
     */
    public static final long DEFAULT_EXPIRE_DDATE = 24 * 60 * 60 * 1000L;

    /**
     * Whether the user has to be fetched: no entry, or one past its expiry.
     */
    public static boolean notExistedOrExpired(String userId) {
        UserCacheInfo info = get(userId);
        return info == null || info.getExpiredDate() < System.currentTimeMillis();
    }

    /**
     * The saved entry of the user, or null.
     */
    public static UserCacheInfo get(String userId) {
        return DemoDBManager.getInstance().getUserCacheInfo(userId);
    }

    /**
     * Saves one user, fresh for DEFAULT_EXPIRE_DDATE from now.
     */
    public static void save(String userId, String avatarUrl, String nickName) {
        saveBatch(Collections.singletonList(new UserCacheInfo(userId, avatarUrl, nickName,
                System.currentTimeMillis() + DEFAULT_EXPIRE_DDATE)));
    }

    /**
     * Saves the entries, each replacing the one of the same user.
     */
    public static void saveBatch(List<UserCacheInfo> infos) {
        DemoDBManager.getInstance().saveUserCacheInfos(infos);
    }
}
