/*
 * Posts an image share to Sina Weibo through ShareSDK. Each call builds fresh share parameters,
 * attaches the stored listener and the class-wide location, and hands them to the platform, so
 * results arrive only through that listener.
 */
package com.dalneno.android.news.util.share.sina;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * description: sina share
 */


public class SinaWeiboShare {

    /**
     * Shared by every instance and read on each share, so changing it moves the location of all
     * later posts.
     */
    public static float latitude = 23.169F;// 纬度
    public static float longitude = 112.908F;// 经度
    private PlatformActionListener listener;

    public SinaWeiboShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void shareWeibo(String title, String content, String icon, Bitmap bitmap, String uid) {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        // Title and content are joined with no separator, e.g. "News" and "Today" give
        // "NewsToday".
        String textContent = title + content;
        params.setText(textContent);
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
        params.setLongitude(longitude);
        params.setLatitude(latitude);
        sina.setPlatformActionListener(listener);
        sina.share(params);
    }
}
