package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): listens for contact
 * changes.
 */
public interface EMContactListener {

    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
