package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android client SDK (not served by any registry): the result of a tag,
 * alias or mobile-number operation, handed to JPushMessageReceiver. The app starts no such
 * operation, so the stand-in carries no result fields.
 */
public class JPushMessage {
}
