/*
 * Converts a "sourceList" response into one BaseNewsItem per source. Each item carries the filled
 * NewsSource, a title and edit summary built from the source name, the action "source", and the
 * source icon as its only image. newsItems stays null until parserContent runs on a response that
 * has "result", and each such parse replaces the list.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *source解析器
 *
 */

public class NewsSourceListParser extends ACheckableJsonParser {

    private List<BaseNewsItem> newsItems;

    @Override
    protected void parserContent(JSONObject root) throws Exception {

        JSONObject result = root.optJSONObject("result");

        if (result == null)
            return;

        long requestId = root.optLong("reqId");

        newsItems = new ArrayList<BaseNewsItem>();
        JSONArray sourceList = result.optJSONArray("sourceList");
        int count = sourceList.length();
        for (int i = 0; i < count; i++) {
            BaseNewsItem newsItem = new BaseNewsItem();

            NewsSource source = new NewsSource();
            NewsItemJsonParser.fillSource(source, sourceList.getJSONObject(i), requestId);
            // Example: a source named "Sports" gives "Your favourite Sports updated new stories".
            // The same text is used for the title and the edit summary.
            newsItem.setTitle("Your favourite " + source.getName() + " updated new stories");
            newsItem.setEditSummary("Your favourite " + source.getName() + " updated new stories");
            newsItem.setAction("source");

            // The icon URL becomes the item's single image, so list views can show the source icon
            // like an article thumbnail.
            ImageInfo imageInfo = newsItem.createImageInfo();
            imageInfo.setUrl(source.getIconUrl());
            newsItem.getImageList().add(imageInfo);

            newsItem.setNewsSource(source);

            this.newsItems.add(newsItem);
        }
    }

    public List<BaseNewsItem> getNewsItems() {
        return newsItems;
    }
}
