package com.dalneno.android.contentsdk.bean.summary;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;

/**
 * A video (or radio) news item (styles 8, 16, 18, and every item of a video list). videoType is
 * the player that plays it (viewSdkType): 1, 6, 7 and 8 play videoUrl, 2 is a YouTube id, 6 a web
 * page, 9 a quick video whose id comes with extra data. viewCount is the server's text.
 */
public class VideoNewsSummary extends BaseNewsItem {

    private String videoId;
    private String quickVideoExtData;
    private String videoUrl;
    private int videoType;
    private int videoWidth;
    private int videoHeight;
    private long duration;
    private String viewCount;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getQuickVideoExtData() {
        return quickVideoExtData;
    }

    public void setQuickVideoExtData(String quickVideoExtData) {
        this.quickVideoExtData = quickVideoExtData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * The list card type of a web video (type 6), by the shape of the video: 15 when its size is
     * unknown, else 1501 wide (16:9 and wider), 1502 landscape, 1503 square, 1504 portrait.
     */
    public int getWebVideoSizeType() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return 15;
        }
        float ratio = (float) videoWidth / videoHeight;
        if (ratio >= 16f / 9) {
            return 1501;
        } else if (ratio > 1.1f) {
            return 1502;
        } else if (ratio >= 0.9f) {
            return 1503;
        }
        return 1504;
    }
}
