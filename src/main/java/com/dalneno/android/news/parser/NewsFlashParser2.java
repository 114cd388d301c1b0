/*
 * Parses a single news flash from result.data into a NewsFlashItem and keeps it in a list that
 * getFirstItem reads. The parse step copies id, title, content and vote counts. It turns one
 * publishTime value into the raw timestamp plus two formatted strings: a dated line with the
 * weekday and an hour-minute time. Parsing again with the same instance appends, so getFirstItem
 * keeps returning the earliest item.
 */
package com.dalneno.android.news.parser;

import android.support.annotation.NonNull;

import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 快讯解析器2
 */
public class NewsFlashParser2 extends ACheckableJsonParser {

    private List<NewsFlashItem> items;

    public NewsFlashParser2() {
        items = new ArrayList<>();
    }

    /**
     * 解析 result.data 中的单条快讯
     */
    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObject = object.optJSONObject("result");
        if (resultObject == null)
            return;

        JSONObject dataObject = resultObject.optJSONObject("data");
        parseItem(dataObject);
    }

    @NonNull
    private void parseItem(JSONObject dataJsonArray) {
        // A null data object adds nothing, so getFirstItem then returns null unless an earlier
        // parse stored an item.
        if (dataJsonArray == null)
            return;
        NewsFlashItem newsFlashItem = new NewsFlashItem();
        newsFlashItem.setNewsId(dataJsonArray.optLong("id"));
        newsFlashItem.setTitle(dataJsonArray.optString("title"));
        newsFlashItem.setContent(dataJsonArray.optString("content"));
        // A missing publishTime reads as 0, and all three time fields are then derived from 0.
        long publishShowTime = dataJsonArray.optLong("publishTime");
        newsFlashItem.setCurrentTimeMillis(publishShowTime);
        newsFlashItem.setPublicGroupTime(DateUtil.getInstance().format(publishShowTime,"yyyy年MM月dd日 EEEE"));
        newsFlashItem.setPublishShowTime(DateUtil.getInstance().format(publishShowTime, "HH:mm"));
        newsFlashItem.setBullOrBearStatus(dataJsonArray.optInt("bullOrBear"));
        newsFlashItem.setBullish(dataJsonArray.optInt("bullNum"));
        newsFlashItem.setBearish(dataJsonArray.optInt("bearNum"));
        newsFlashItem.setIsHit(dataJsonArray.optInt("isHit"));
        // Every item from this parser gets the same fixed style value.
        newsFlashItem.setStyle(23);
        items.add(newsFlashItem);
    }

    /**
     * 取第一条的快讯
     */
    public NewsFlashItem getFirstItem() {
        if (items.isEmpty())
            return null;
        return items.get(0);
    }

}
