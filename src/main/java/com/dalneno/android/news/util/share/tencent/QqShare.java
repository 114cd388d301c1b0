/*
 * Shares to QQ through ShareSDK, either as a webpage card (text, title, link and image URL) or as
 * an image alone. Both methods build new parameters per call, attach the listener passed to the
 * constructor and call share, and the result is delivered to that listener.
 */
package com.dalneno.android.news.util.share.tencent;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * description: qq share
 */
public class QqShare {
    private PlatformActionListener listener;

    public QqShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void shareNews(String title, String content, String url, String imageurl, String uid) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(content);
        shareParams.setTitle(title);
        //设置自定义的信息
        if (!TextUtils.isEmpty(uid)) {
            shareParams.setCustomFlag(new String[]{uid});
        }
        shareParams.setTitleUrl(url); // 标题的超链接
        // Unlike the image share, this is set without any check, even when null.
        shareParams.setImageUrl(imageurl);
        // 分享图文
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(listener);
        platform.share(shareParams);
    }

    public void shareImage(String imagePath, String uid) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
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
        qq.setPlatformActionListener(listener);
        params.setShareType(Platform.SHARE_IMAGE);
        qq.share(params);
    }
}
