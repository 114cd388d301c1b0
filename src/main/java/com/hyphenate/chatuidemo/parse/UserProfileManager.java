package com.hyphenate.chatuidemo.parse;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.GroupHelper;

/**
 * The logged-in chat user's own profile. Its avatar and nickname are those of the app's account,
 * fetched from the app's server into the user cache (UserCacheManager).
 */
public class UserProfileManager {

    /**
     * Starts fetching the logged-in chat user's avatar and nickname; the answer is saved into the
     * user cache when it arrives.
     */
    public void asyncGetCurrentUserInfo() {
        GroupHelper.getInstance().getChatUserInfo(EMClient.getInstance().getCurrentUser());
    }
}
