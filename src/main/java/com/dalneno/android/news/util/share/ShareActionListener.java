/*
 * Handles share-platform results for article, text and image shares, and posts reward missions on
 * success. Callers set the mission id and image path before each share. On completion it notifies
 * the optional callback and then, except for WeChat Moments, shows a toast and deletes the
 * temporary image. It then applies per-day limits chosen by mission id and posts the mission.
 * Error and cancel show a toast, notify the callback and delete the image, again except for
 * Moments. Any exception inside onComplete is caught and printed, so a failure there stops the
 * reward step silently.
 */
package com.dalneno.android.news.util.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.util.DateUtil;

import java.io.File;
import java.util.HashMap;

public class ShareActionListener implements PlatformActionListener {

    /**
     * Zero means no mission, and onComplete then skips all reward handling.
     */
    private long missionId;
    private String imagePath;
    private ShareStateListener callback;
    private NewsApplication app;

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public void setCallback(ShareStateListener callback) {
        this.callback = callback;
    }

    public ShareActionListener(NewsApplication application) {
        this.app = application;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        try {
            if (callback != null) {
                callback.onComplete2();
            }
            // A Moments completion shows no toast and keeps the image file.
            if (!platform.getName().equals(WechatMoments.NAME)) {
                ToastUtil.show(app, app.getResources().getString(R.string.share_complete));
                deleteImage();
            }
            if (missionId != 0) {
                String count = null;
                int value = 0;
                String date = DateUtil.getInstance().format("yyyy-MM-dd");

                // daily limits: one Moments share, three income shares
                if (missionId == 1000015L) {
                    // Mission 1000015 is counted only for Moments; on other platforms count stays
                    // null and no limit applies.
                    if (platform.getName().equals(WechatMoments.NAME)) {
                        count = "mission_id_share_to_wxmement";
                        value = app.getSharedPrefManager().loadCountedValue(count, date);
                        if (value >= 1) {
                            return;
                        }
                    }
                } else if (missionId == 1000017L) {
                    // Mission 1000017 is capped for every platform. Example: a stored count of 2
                    // passes, and the mission is posted and saved as 3; the next share that day
                    // returns here.
                    count = "mission_id_income";
                    value = app.getSharedPrefManager().loadCountedValue(count, date);
                    if (value >= 3) {
                        return;
                    }
                }

                // Moments submits only when the mission is cached; otherwise nothing is submitted
                // or counted.
                if (platform.getName().equals(WechatMoments.NAME)) {
                    MissionItem missionInfo = app.getMissionInfoCache().getItem(missionId);
                    if (missionInfo != null) {
                        // Sets global NewsFlags state, recording the posted mission id in
                        // lastUpdateTime.
                        NewsFlags.enabled = true;
                        NewsFlags.lastUpdateTime = missionId;

                        app.getMobManager().postMission(missionId, null);
                    } else {
                        return;
                    }

                } else {
                    // Outside Moments, mission 1000015 is never posted, while any other mission is
                    // posted without a cache check.
                    if (missionId != 1000015L) {
                        app.getMobManager().postMission(missionId, null);
                    }
                }

                // count is non-null only for 1000015 on Moments or for 1000017, so no other
                // mission is ever counted or capped.
                if (!TextUtils.isEmpty(count)) {
                    app.getSharedPrefManager().saveCountedValue(count, date, ++value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.show(app, app.getResources().getString(R.string.share_error));
        if (callback != null) {
            // The callback hears about errors through onError2, while completions go through
            // onComplete2.
            callback.onError2();
        }
        if (!platform.getName().equals(WechatMoments.NAME)) {
            deleteImage();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.show(app, app.getResources().getString(R.string.share_cancel));
        if (callback != null) {
            callback.cancel();
        }
        if (!platform.getName().equals(WechatMoments.NAME)) {
            deleteImage();
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Deletes only an existing regular file. The path is cleared after deletion or on any
     * exception, so a second call does nothing.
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
