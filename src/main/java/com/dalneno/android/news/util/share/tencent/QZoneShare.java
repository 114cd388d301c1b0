/*
 * Shares to QQ Zone through ShareSDK, either as a webpage card with title, text, link and image
 * URL, or as an image post. Each method builds its own parameters, attaches the listener given at
 * construction and calls share, so outcomes are reported only to that listener.
 */
package com.dalneno.android.news.util.share.tencent;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * description: qqzone share
 */
public class QZoneShare {
    private PlatformActionListener listener;

    public QZoneShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void shareNews(String title, String content, String url, String imageurl, String uid) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(content);
        shareParams.setTitle(title);
        //设置自定义的信息
        if (!TextUtils.isEmpty(uid)) {
            // The uid is passed as the only custom flag, and only when it is non-empty.
            shareParams.setCustomFlag(new String[]{uid});
        }
        shareParams.setTitleUrl(url); // 标题的超链接
        shareParams.setImageUrl(imageurl);
        platform.setPlatformActionListener(listener);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        platform.share(shareParams);
    }

    public void shareImage(String content, String imagePath, String uid) {
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                params.setImageUrl(imagePath);
            } else {
                params.setImagePath(imagePath);
            }
        }
        //设置自定义的信息
        if (!TextUtils.isEmpty(uid)) {
            params.setCustomFlag(new String[]{uid});
        }
        params.setText(content);
        params.setShareTencentWeibo(false);
        params.setShareType(Platform.SHARE_IMAGE);
        qq.setPlatformActionListener(listener);
        qq.share(params);
    }
}
