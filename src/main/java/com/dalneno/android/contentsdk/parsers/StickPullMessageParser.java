package com.dalneno.android.contentsdk.parsers;

/**
 * Parses the news items of the sticky notification (the push notify list): the answer is a news
 * list ({articleList:[FeedItem]}), read as NewsListParser reads one.
 */
public class StickPullMessageParser extends NewsListParser {
}
