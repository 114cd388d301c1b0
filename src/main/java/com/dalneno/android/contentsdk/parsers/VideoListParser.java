/*
 * Parses a video feed in which every "articleList" entry becomes a VideoNewsSummary, whatever its
 * style. Each summary is filled with video fields, the common news fields, style and action, then
 * appended to newsItems. Unlike NewsListParser, there is no acceptItem filter and no relevance
 * fill. Types 1–4, 6 and 9 are kept, and other types become 1. Only types 1 and 6 take mediaUrl.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListParser extends ACheckableJsonParser {

    /**
     * Never cleared, so repeated parses with one instance append to earlier items.
     */
    protected List<BaseNewsItem> newsItems = new ArrayList<BaseNewsItem>();

    @Override
    protected void parserContent(JSONObject root) throws Exception {

        JSONObject result = root.optJSONObject("result");

        if (result == null)
            return;

        long requestId = root.optLong("reqId");

        JSONArray articleList = result.optJSONArray("articleList");
        int length = articleList.length();
        for (int i = 0; i < length; i++) {
            JSONObject itemJson = articleList.getJSONObject(i);
            int style = NewsItemJsonParser.parseStyle(itemJson.optString("style"));
            String action = NewsItemJsonParser.parseActionType(itemJson.optString("action"));

            // Style is parsed but not used to choose a builder. Every entry is treated as a video.
            BaseNewsItem newsItem = buildVideoSummary(itemJson);

            if (newsItem == null)
                continue;

            NewsItemJsonParser.fillNewsItem(newsItem, itemJson, requestId);
            newsItem.setStyle(style);
            newsItem.setAction(action);

            newsItems.add(newsItem);
        }
    }

    private VideoNewsSummary buildVideoSummary(JSONObject itemJson) {

        if (StringUtil.isEmpty(itemJson.toString())) {
            return null;
        }

        VideoNewsSummary videoSummary = new VideoNewsSummary();

        JSONObject data = itemJson.optJSONObject("data");
        int viewSdkType = data.optInt("viewSdkType");

        if (data.has("videoId")) {
            String videoId = data.optString("videoId");
            // Example: type 9 with videoId "abc,xyz" stores id "abc" and ext data "xyz". Because
            // the split keeps empty parts, "abc," yields ext data "".
            if (viewSdkType == 9 && videoId.contains(",")) {
                String[] videoInfo = videoId.split(",", -1);
                videoId = videoInfo[0];
                videoSummary.setQuickVideoExtData(videoInfo[1]);
            }
            videoSummary.setVideoId(videoId);
        }
        if (data.has("viewCount")) {
            String viewCount = data.optString("viewCount");
            if (StringUtil.isEmpty(viewCount)) {
                viewCount = "0";
            }
            videoSummary.setViewCount(viewCount);
        }

        //时间长度
        if (data.has("duration")) {
            String durationStr = data.optString("duration");
            // Long.parseLong throws on a non-numeric duration, which stops parsing of all
            // remaining entries.
            videoSummary.setDuration(Long.parseLong(durationStr));
        }

        // Example: a missing viewSdkType reads as 0 and becomes 1, so mediaUrl is stored. A value
        // of 9 stays 9 and gets no URL.
        if (viewSdkType != 6 && viewSdkType != 9) {
            switch (viewSdkType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    viewSdkType = 1;
            }
        }
        if (viewSdkType == 1 || viewSdkType == 6) {
            String videoUrl = data.optString("mediaUrl");
            videoSummary.setVideoUrl(videoUrl);
        }
        videoSummary.setVideoType(viewSdkType);
        if (data.has("video")) {
            JSONObject video = data.optJSONObject("video");
            if (video != null) {
                int videoWidth = video.optInt("width");
                int videoHeight = video.optInt("height");
                videoSummary.setVideoWidth(videoWidth);
                videoSummary.setVideoHeight(videoHeight);
            }
        }

        return videoSummary;
    }

    public List<BaseNewsItem> getNewsItems() {
        return newsItems;
    }
}
