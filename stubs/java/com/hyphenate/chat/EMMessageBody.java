package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): what a message carries. The app sends text
 * only (EMTextMessageBody).
 */
public abstract class EMMessageBody {
}
