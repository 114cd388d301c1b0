package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK (see EMClient): a chat message. The app only passes
 * messages on, so the stand-in carries no fields.
 */
public class EMMessage {
}
