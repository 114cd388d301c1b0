/*
 * Sends shares to WeChat Moments through ShareSDK as a single image, a set of images, or a webpage
 * card. Every method creates new parameters and fills in the title and text. It adds the uid as a
 * custom flag when present, then attaches the listener from the constructor and calls share, so
 * completion, failure or cancel is reported only there.
 */
package com.dalneno.android.news.util.share.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * description: wechat moments share
 */
public class WechatMomentsShare {
    private PlatformActionListener listener;

    public WechatMomentsShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void shareImage(String title, String content, String icon, Bitmap bitmap, String uid) {
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        if (!TextUtils.isEmpty(icon)) {
            if (icon.startsWith("http://") || icon.startsWith("https://")) {
                params.setImageUrl(icon);
            } else {
                params.setImagePath(icon);
            }
        }
        //设置自定义的信息
        if (!TextUtils.isEmpty(uid)) {
            params.setCustomFlag(new String[]{uid});
        }
        params.setImageData(bitmap);
        params.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        wechat.share(params);
    }

    public void shareImageArray(String title, String content, String[] strings, String uid) {
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        //设置自定义的信息
        if (!TextUtils.isEmpty(uid)) {
            params.setCustomFlag(new String[]{uid});
        }
        // The whole array is passed as given, with no prefix test, so entries are not sorted into
        // URLs and paths here.
        params.setImageArray(strings);
        params.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        wechat.share(params);
    }

    public void shareWebpage(String title, String content, String url, Bitmap bitmap, String icon, String uid) {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(content);
        params.setTitle(title);
        // The link target of the webpage share; the bitmap and the icon are set alongside it.
        params.setUrl(url);
        params.setImageData(bitmap);
        if (!TextUtils.isEmpty(icon)) {
            if (icon.startsWith("http://") || icon.startsWith("https://")) {
                params.setImageUrl(icon);
            } else {
                params.setImagePath(icon);
            }
        }
        //设置自定义的信息
        if (!TextUtils.isEmpty(uid)) {
            params.setCustomFlag(new String[]{uid});
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(params);
    }
}
