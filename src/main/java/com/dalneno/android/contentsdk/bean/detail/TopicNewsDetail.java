package com.dalneno.android.contentsdk.bean.detail;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

import java.util.List;

/**
 * A topic: the topic item itself and its news list, in which each category's articles follow a
 * header row (style Integer.MAX_VALUE) with the category title.
 */
public class TopicNewsDetail extends BaseNewsItem {

    private List<BaseNewsItem> topicNewsList;

    public List<BaseNewsItem> getTopicNewsList() {
        return topicNewsList;
    }

    public void setTopicNewsList(List<BaseNewsItem> topicNewsList) {
        this.topicNewsList = topicNewsList;
    }
}
