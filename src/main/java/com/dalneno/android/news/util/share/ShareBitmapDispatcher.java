/*
 * Shares to WeChat friends or to Moments, as chosen by the toMoments flag given at construction.
 * Article, text and image-set shares set up the application's ShareActionListener; news-flash
 * shares set up its NewsFlashActionListener. Each share stores the mission id and image path on
 * its listener, then passes a thumbnail to WechatShare or WechatMomentsShare. The thumbnail is
 * decoded synchronously from a local file by loadBitmap. The static loadBitmap/decodeBitmap pair
 * opens the file, decodes it at the given sample size and closes the stream. It returns null for
 * an empty path, a missing file or any failure.
 */
package com.dalneno.android.news.util.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.NewsSubmitBaseInfoItem;
import com.dalneno.android.news.util.share.wechat.WechatMomentsShare;
import com.dalneno.android.news.util.share.wechat.WechatShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ShareBitmapDispatcher implements ShareCallback {

    private NewsApplication app;
    private boolean toMoments;

    public ShareBitmapDispatcher(NewsApplication application, boolean toMoments) {
        this.app = application;
        this.toMoments = toMoments;
    }

    @Override
    public void shareInfo(BaseNewsItem.ShareInfo shareInfo, int position) {
        ShareActionListener listener = app.getMyPlatformActionListener();
        listener.setMissionId(shareInfo.getTaskid());
        if (toMoments) {
            // Moments receives "title url" as its description, while friends receive the intro, or
            // the title if the intro is empty.
            new WechatMomentsShare(listener).shareWebpage(shareInfo.getTitle(),
                    shareInfo.getTitle() + " " + shareInfo.getUrl(), shareInfo.getUrl(),
                            loadBitmap(shareInfo.getIcon(), 1), shareInfo.getIcon(), shareInfo.getCustomFlag());
        } else {
            String description;
            if (!TextUtils.isEmpty(shareInfo.getIntro())) {
                description = shareInfo.getIntro();
            } else {
                description = shareInfo.getTitle();
            }
            new WechatShare(listener).shareWebpage(shareInfo.getTitle(),
                    description, shareInfo.getUrl(), loadBitmap(shareInfo.getIcon(), 1), shareInfo.getIcon(), shareInfo.getCustomFlag());
        }
    }

    /**
     * shareInfo may be null. The mission id is then not set, and title, description and custom
     * flag become empty strings. path is recorded so the listener can delete it after the share.
     */
    public void shareWithText(BaseNewsItem.ShareInfo shareInfo, String path) {
        ShareActionListener listener = app.getMyPlatformActionListener();
        if (shareInfo != null) {
            listener.setMissionId(shareInfo.getTaskid());
        }
        listener.setImagePath(path);
        String description = shareInfo == null ? "" : (TextUtils.isEmpty(shareInfo.getIntro()) ?
                shareInfo.getTitle() : shareInfo.getIntro());
        if (toMoments) {
            new WechatMomentsShare(listener).shareImage(shareInfo == null ? "" : shareInfo.getTitle(),
                    description, path, loadBitmap(path, 1), shareInfo == null ? "" : shareInfo.getCustomFlag());
        } else {

            new WechatShare(listener).shareImage(shareInfo == null ? "" : shareInfo.getTitle(),
                    description, path, loadBitmap(path, 1), shareInfo == null ? "" : shareInfo.getCustomFlag());
        }
    }

    @Override
    public void shareNewsFlash(String imagePath, NewsSubmitBaseInfoItem submitInfo) {
        NewsFlashActionListener listener = app.getNewsFlashPlatformActionListener();
        listener.setImagePath(imagePath);
        listener.setSubmitInfo(submitInfo);
        if (toMoments) {
            // News flashes carry no title, description or flag, only the image and its decoded
            // thumbnail.
            new WechatMomentsShare(listener).shareImage("", "", imagePath, loadBitmap(imagePath, 1), "");
        } else {
            new WechatShare(listener).shareImage("", "", imagePath, loadBitmap(imagePath, 1), "");
        }
    }

    /**
     * Always goes to Moments, whatever toMoments says. shareInfo must be non-null and filepaths
     * non-empty, and only the first path is recorded for deletion.
     */
    public void shareWithImages(BaseNewsItem.ShareInfo shareInfo, String[] filepaths) {
        ShareActionListener listener = app.getMyPlatformActionListener();
        listener.setMissionId(shareInfo.getTaskid());
        listener.setImagePath(filepaths[0]);
        String description;
        if (!TextUtils.isEmpty(shareInfo.getIntro())) {
            description = shareInfo.getIntro();
        } else {
            description = shareInfo.getTitle();
        }
        new WechatMomentsShare(listener).shareImageArray(shareInfo.getTitle(),
                description, filepaths, shareInfo.getCustomFlag());
    }

    /**
     * Reduces every failure, including a Throwable from opening or decoding, to a null result.
     */
    public static Bitmap loadBitmap(String file, int sampleSize) {
        try {
            if (TextUtils.isEmpty(file)) {
                return null;
            }
            return loadBitmap(new File(file), sampleSize);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The stream is closed in the finally block even when decoding throws; a null or missing file
     * gives null without opening anything.
     */
    public static Bitmap loadBitmap(File file, int sampleSize) throws Throwable {
        if (file != null && file.exists()) {
            InputStream is = new FileInputStream(file);
            try {
                return decodeBitmap(is, sampleSize);
            } finally {
                is.close();
            }
        }
        return null;
    }

    public static Bitmap decodeBitmap(InputStream inputStream, int sampleSize) {
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 uses 4 bytes per pixel, so a 100x100 image takes 40,000 bytes.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A sample size of 1 decodes at full size, and 2 halves each side, turning 100x100 into
        // 50x50.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
