/*
 * Shares to QQ or to QZone, as chosen by the toMoments flag given at construction. It sets up the
 * application's listeners the same way the WeChat dispatcher does, storing the mission id, image
 * path and submit info before each share. Unlike that dispatcher, it hands the QQ share classes
 * icon addresses and file paths rather than decoded bitmaps. The listener's callbacks later post
 * rewards and delete the recorded image.
 */
package com.dalneno.android.news.util.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.util.share.tencent.QqShare;
import com.dalneno.android.news.util.share.tencent.QZoneShare;

public class ShareDispatcher implements ShareCallback {

    private Activity activity;
    private NewsApplication app;
    private boolean toMoments;

    public ShareDispatcher(NewsApplication application, boolean toMoments) {
        this.app = application;
        // The window token must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) app.getMWindowToken();
        this.toMoments = toMoments;
    }

    @Override
    public void shareInfo(final BaseNewsItem.ShareInfo shareInfo, final int position) {
        ShareActionListener listener = app.getMyPlatformActionListener();
        listener.setMissionId(shareInfo.getTaskid());
        // The intro is used as the description, falling back to the title when the intro is empty.
        String description;
        if (!TextUtils.isEmpty(shareInfo.getIntro())) {
            description = shareInfo.getIntro();
        } else {
            description = shareInfo.getTitle();
        }
        if (toMoments) {
            new QZoneShare(listener).shareNews(shareInfo.getTitle(), description, shareInfo.getUrl(), shareInfo.getIcon(), shareInfo.getCustomFlag());
        } else {
            new QqShare(listener).shareNews(shareInfo.getTitle(), description, shareInfo.getUrl(), shareInfo.getIcon(), shareInfo.getCustomFlag());
        }
    }

    /**
     * shareInfo may be null; then no mission id is set and the title and flag are empty. The QQ
     * variant takes only the path and flag, with no title.
     */
    public void shareWithText(BaseNewsItem.ShareInfo shareInfo, String path) {
        ShareActionListener listener = app.getMyPlatformActionListener();
        if (shareInfo != null) {
            listener.setMissionId(shareInfo.getTaskid());
        }
        // The recorded path is deleted by the listener once the share ends, except after a Moments
        // share.
        listener.setImagePath(path);
        if (toMoments) {
            new QZoneShare(listener).shareImage(shareInfo == null ? "" : shareInfo.getTitle(),
                    path, shareInfo == null ? "" : shareInfo.getCustomFlag());
        } else {
            new QqShare(listener).shareImage(path, shareInfo == null ? "" : shareInfo.getCustomFlag());
        }
    }

    @Override
    public void shareNewsFlash(String imagePath, NewsSubmitBaseInfoItem submitInfo) {
        // The news-flash listener posts its own capped mission on success, using the submit info
        // set here.
        NewsFlashActionListener listener = app.getNewsFlashPlatformActionListener();
        listener.setImagePath(imagePath);
        listener.setSubmitInfo(submitInfo);
        if (toMoments) {
            new QZoneShare(listener).shareImage("", imagePath, "");
        } else {
            new QqShare(listener).shareImage(imagePath, "");
        }
    }
}
