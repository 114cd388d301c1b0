/*
 * Builds one VideoNewsDetail from "result.video" in four steps: mining fields from "result",
 * playback fields, extras (praise, external channel, duration), then the common news fields
 * through NewsItemJsonParser. videoDetail is created only when "result" has "video", so
 * getVideoDetail returns null otherwise. Exceptions from getJSONObject or from duration parsing
 * leave parserContent.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.IntPair;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailParser extends ACheckableJsonParser {
    private VideoNewsDetail videoDetail;

    public VideoDetailParser() {
    }

    @Override
    protected void parserContent(JSONObject root) throws Exception {

        long requestId = root.optLong("reqId");
        JSONObject result = root.optJSONObject("result");

        if (result == null)
            return;

        if (!result.has("video"))
            return;

        videoDetail = new VideoNewsDetail();

        // Mining fields come from "result", as for an article detail, before the fields read from
        // "video" below.
        NewsItemJsonParser.fillMining(result, videoDetail); //基础属性

        // getJSONObject throws when "video" is present but is not an object.
        JSONObject video = result.getJSONObject("video");

        fillVideoDetail(video, videoDetail); //视频详情

        fillVideoExtras(video, videoDetail); //视频额外信息

        // Runs after the video-specific steps, so for any field both set, such as the news id,
        // this call's value is the one kept.
        NewsItemJsonParser.fillNewsItem(videoDetail, video, requestId); //资讯详情
    }

    private void fillVideoDetail(JSONObject video, VideoNewsDetail videoDetail) throws JSONException {
        if (StringUtil.isEmpty(video.toString())) {
            return;
        }

        JSONObject data = video.optJSONObject("data");
        // optLong gives 0 when "id" is absent.
        long id = data.optLong("id");
        videoDetail.setNewsId(id);

        int viewSdkType = data.optInt("viewSdkType");
        if (data.has("videoId")) {
            String videoId = data.optString("videoId");
            if (viewSdkType == 9 && videoId.contains(",")) {
                String[] videoInfo = videoId.split(",", -1);
                videoId = videoInfo[0];
                videoDetail.setQuickVideoExtData(videoInfo[1]);
            }
            videoDetail.setVideoId(videoId);
        }
        if (data.has("viewCount")) {
            String viewCount = data.optString("viewCount");
            if (StringUtil.isEmpty(viewCount)) {
                viewCount = "0";
            }
            videoDetail.setViewCount(viewCount);
        }
        // Only the value 1 marks a favorite. Any other value, or a missing key, gives false.
        if (data.optInt("fav") == 1) {
            videoDetail.setFavorite(true);
        } else {
            videoDetail.setFavorite(false);
        }
        // Types 6 and 9 pass through, and 1–4 are kept. Anything else becomes 1. Example: 7
        // becomes 1, so mediaUrl is read and the stored type is 1, unlike NewsListParser, which
        // keeps 7.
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
        // Only types 1 and 6 carry a direct media URL here. Type 9 relies on the videoId split
        // above.
        if (viewSdkType == 1 || viewSdkType == 6) {
            String videoUrl = data.optString("mediaUrl");
            videoDetail.setVideoUrl(videoUrl);
        }

        videoDetail.setVideoType(viewSdkType);
        if (data.has("video")) {
            JSONObject videoObj = data.optJSONObject("video");
            if (videoObj != null) {
                int videoWidth = videoObj.optInt("width");
                int videoHeight = videoObj.optInt("height");
                videoDetail.setVideoWidth(videoWidth);
                videoDetail.setVideoHeight(videoHeight);
            }
        }
    }

    private void fillVideoExtras(JSONObject video, VideoNewsDetail videoDetail) throws JSONException {
        if (StringUtil.isEmpty(video.toString())) {
            return;
        }

        JSONObject data = video.optJSONObject("data");
        // The praise pair holds the count as first and the state as second. Each defaults to 0
        // when missing.
        if(data.has("dig")) {
            JSONObject dig = data.optJSONObject("dig");
            IntPair praise = new IntPair();
            praise.setFirst(dig.optInt("count"));
            praise.setSecond(dig.optInt("state"));
            videoDetail.setNewsPraiseInfo(praise);
        }

        //额外渠道, 视频扩展操作对象
        if (data.has("extChannel")) {
            JSONObject extChannel = data.optJSONObject("extChannel");
            NewsChannel newsChannel = new NewsChannel();
            newsChannel.setChannelId(extChannel.optInt("id"));
            newsChannel.setIconUrl(extChannel.optString("icon"));
            newsChannel.setName(extChannel.optString("name"));
            // "showName" is stored as the channel description, and "name" as its name.
            newsChannel.setDesc(extChannel.optString("showName"));

            videoDetail.setExtChannel(newsChannel);
        }

        //时间长度
        if (data.has("duration")) {
            String durationStr = data.optString("duration");
            // A non-numeric duration throws NumberFormatException out of parserContent.
            videoDetail.setDuration(Long.parseLong(durationStr));
        }
    }

    public VideoNewsDetail getVideoDetail() {
        return videoDetail;
    }
}
