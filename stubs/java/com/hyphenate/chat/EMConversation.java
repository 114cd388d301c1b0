package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): a conversation with a user or a group, with
 * its count of unread messages.
 */
public class EMConversation {
    volatile int unreadMsgCount;
}
