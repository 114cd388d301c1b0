/*
 * Reacts to share-platform results for news-flash image shares. On completion it shows a toast,
 * records an analytics event and notifies the optional ShareStateListener. It then posts mission
 * 1000025 with the stored submit info, at most three times per calendar day. On error or cancel it
 * shows a toast and deletes the temporary image. The dispatchers call setImagePath and
 * setSubmitInfo before they start each share, so the results refer to that share's data.
 */
package com.dalneno.android.news.util.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.base.android.mob.util.DateUtil;

import java.io.File;
import java.util.HashMap;

public class NewsFlashActionListener implements PlatformActionListener {

    private String imagePath;
    private ShareStateListener callback;
    /**
     * Passed unchanged to postMission; it stays null if setSubmitInfo was never called.
     */
    private NewsSubmitBaseInfoItem submitInfo;
    private NewsApplication app;

    public NewsFlashActionListener(NewsApplication application) {
        this.app = application;
    }

    public void setCallback(ShareStateListener callback) {
        this.callback = callback;
    }

    public void setSubmitInfo(NewsSubmitBaseInfoItem submitInfo) {
        this.submitInfo = submitInfo;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Unlike onError and onCancel, completion leaves the image file in place.
        ToastUtil.show(app, app.getResources().getString(R.string.share_complete));
        app.recordGA(200020);
        if (callback != null) {
            callback.onComplete2();
        }

        // The counter is keyed by the yyyy-MM-dd string, so each new day reads a separate count.
        String date = DateUtil.getInstance().format("yyyy-MM-dd");

        // at most three rewarded news flash shares a day
        String count = "share_news_flash";
        int value = app.getSharedPrefManager().loadCountedValue(count, date);
        // Example: a stored count of 3 returns here without posting; a count of 2 posts and saves
        // 3.
        if (value >= 3) {
            return;
        }

        MissionItem missionInfo = app.getMissionInfoCache().getItem(1000025L);
        // If the mission is not in the cache, nothing is posted and the daily count is not raised.
        if (missionInfo != null) {
            app.getMobManager().postMission(1000025L, submitInfo);
            if (!TextUtils.isEmpty(count)) {
                // The pre-increment stores the incremented count, so 0 becomes 1.
                app.getSharedPrefManager().saveCountedValue(count, date, ++value);
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.show(app, app.getResources().getString(R.string.share_error));
        deleteImage();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.show(app, app.getResources().getString(R.string.share_cancel));
        deleteImage();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Deletes only an existing regular file. The path is cleared after the delete call, whatever
     * its result, or on any exception, so a repeat call does nothing. If the file is missing, the
     * path is kept.
     */
    private void deleteImage() {
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                    imagePath = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = null;
        }
    }
}
