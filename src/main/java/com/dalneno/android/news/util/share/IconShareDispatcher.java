/*
 * Shares a news item to Sina Weibo, first downloading its icon as a bitmap with Glide when the
 * item has an icon address. shareInfo posts its work to the UI thread of the activity taken from
 * the application's window token. Either the image-load callback or the no-icon branch then calls
 * shareWithBitmap. That method sets the item's task id on the application's ShareActionListener
 * and hands title, url, icon and bitmap to SinaWeiboShare.
 */
package com.dalneno.android.news.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.util.share.sina.SinaWeiboShare;

public class IconShareDispatcher implements ShareCallback {

    private Activity activity;
    private NewsApplication app;

    public IconShareDispatcher(NewsApplication application) {
        this.app = application;
        // The window token must be an Activity; any other object makes this cast throw
        // ClassCastException during construction.
        this.activity = (Activity) app.getMWindowToken();
    }

    @Override
    public void shareInfo(final BaseNewsItem.ShareInfo shareInfo, final int position) {
        // Glide's into() must be called on the main thread, so the whole load-or-share decision is
        // posted there and shareInfo returns before any sharing starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(shareInfo.getIcon())) {
                    Glide.with(activity).load(shareInfo.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The share starts only once the bitmap has arrived, asynchronously
                            // after the request.
                            shareWithBitmap(shareInfo, bitmap, position);
                        }
                    });
                } else {
                    // Without an icon the share goes ahead at once with a null bitmap.
                    shareWithBitmap(shareInfo, null, position);
                }
            }
        });
    }

    private void shareWithBitmap(BaseNewsItem.ShareInfo shareInfo, Bitmap bitmap, int position) {
        ShareActionListener listener = app.getMyPlatformActionListener();
        // The task id set here is what ShareActionListener.onComplete later uses to choose and cap
        // the reward mission.
        listener.setMissionId(shareInfo.getTaskid());
        new SinaWeiboShare(listener).shareWeibo(shareInfo.getTitle(), shareInfo.getUrl(), shareInfo.getIcon(), bitmap, shareInfo.getCustomFlag());
    }

    @Override
    public void shareNewsFlash(String imagePath, NewsSubmitBaseInfoItem submitInfo) {

    }
}
