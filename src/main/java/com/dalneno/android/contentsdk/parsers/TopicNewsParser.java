/*
 * Parses a topic response, either flat or grouped into categories, into a TopicNewsDetail. Without
 * a non-empty "categoryList", it falls back to NewsListParser and uses the inherited list.
 * Otherwise it builds one list in which each titled category adds a header item followed by that
 * category's articles, parsed by the inherited parseArticleList. The topic's own fields from
 * "topic" are filled last.
 */
package com.dalneno.android.contentsdk.parsers;

import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *话题或栏目
 *
 */
public class TopicNewsParser extends NewsListParser {

    private TopicNewsDetail topicDetail;

    public TopicNewsParser() {
        topicDetail = new TopicNewsDetail();
    }

    @Override
    protected void parserContent(JSONObject root) throws Exception {

        long requestId = root.optLong("reqId");
        JSONObject result = root.optJSONObject("result");
        JSONObject topic = result.optJSONObject("topic");
        JSONArray categoryList = result.optJSONArray("categoryList");
        if (categoryList == null || categoryList.length() == 0) {
            // The inherited parse fills the inherited newsItems field, and the detail then
            // references that same list.
            super.parserContent(root);
            topicDetail.setTopicNewsList(getNewsItems());
        } else {
            List<BaseNewsItem> newsItems = new ArrayList<BaseNewsItem>();

            boolean isFirstTitle = true;
            for (int i = 0; i < categoryList.length(); i++) {
                JSONObject category = categoryList.getJSONObject(i);
                String title = category.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    BaseNewsItem titleItem = new BaseNewsItem();
                    // Headers are marked with Integer.MAX_VALUE so they stand apart from article
                    // styles. They bypass acceptItem. Only the first header gets no title
                    // interval, and each later one shows it.
                    titleItem.setStyle(Integer.MAX_VALUE);
                    if (isFirstTitle) {
                        isFirstTitle = false;
                        titleItem.setShowTitleInterval(false);
                    } else {
                        titleItem.setShowTitleInterval(true);
                    }
                    titleItem.setTitle(title);
                    // The header object's hashCode gives each header an id without any id from the
                    // response.
                    titleItem.setNewsId(titleItem.hashCode());
                    newsItems.add(titleItem);
                }

                List<BaseNewsItem> subList = new ArrayList<BaseNewsItem>();
                // Each category object acts as the "result" here, so it must hold its own
                // "articleList". Its articles still pass through acceptItem.
                super.parseArticleList(category, requestId, subList);
                newsItems.addAll(subList);
            }

            topicDetail.setTopicNewsList(newsItems);
        }

        NewsItemJsonParser.fillNewsItem(topicDetail, topic, requestId);
    }

    public TopicNewsDetail getTopicDetail() {
        return topicDetail;
    }
}
