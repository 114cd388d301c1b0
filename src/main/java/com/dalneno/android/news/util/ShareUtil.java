/*
 * Sends share content to other apps through Android's ACTION_SEND chooser. shareText builds one
 * plain-text line from the share info's title and URL and starts the chooser from the application
 * context. shareNewsItem checks that a URL exists before calling shareText. shareImage shares a
 * local file as an image stream.
 */
package com.dalneno.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;

import java.io.File;
import java.util.Locale;

public class ShareUtil {
    /**
     * Set to false in the static block; only the log calls in shareNewsItem read it.
     */
    private static final boolean debugEnabled;

    static {
        debugEnabled = false;
    }

    public static void shareStub(Activity ctx, String title, String content, String linkedUrl, String iconUrl) {
        return;
    }

    public static void doNothing() {
    }

    /**
     * 纯文本分享
     */
    public static void shareText(Activity activity, BaseNewsItem.ShareInfo shareInfo) {
        // Only the URL and title are shared; the activity is used just to read the app name.
        String url = shareInfo.getUrl();
        final String title = shareInfo.getTitle();

        final String appName = activity.getResources().getString(R.string.app_name);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The text takes the form "[app name] title url", and the app name also serves as the
        // chooser title.
        String extraText = "[" + appName + "] " + title + " " + url;
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);

        Intent createChooser = Intent.createChooser(shareIntent, appName);
        // The chooser is started from the application context rather than an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK. If there is no application instance, nothing is shown.
        createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AMApplication app = NewsApplication.getInstance();
        if (app != null) {
            app.startActivity(createChooser);
        }
    }

    public static void shareNewsItem(Activity ctx, BaseNewsItem.ShareInfo shareInfo) {

        // Null share info or an empty URL ends the share without showing anything.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getUrl())) {
            if (debugEnabled) {
                Log.e("share", String.format(Locale.ENGLISH, "linked url can not be empty or null"));
            }
            return;
        }

        if (debugEnabled) {
            Log.v("share",
                    String.format(Locale.ENGLISH, "title:%s\ncontent:%s\nlinked:%s\nicon:%s", shareInfo.getTitle(),
                            shareInfo.getIntro(), shareInfo.getUrl(), shareInfo.getIcon()));
        }

        // the system share sheet (shareStub shares nothing)
        shareText(ctx, shareInfo);
    }

    public static void shareImage(Context ctx, String imagePath) {
        // A null path does nothing; otherwise the path is wrapped as a file Uri.
        if (imagePath == null)
            return;
        Uri uri = Uri.fromFile(new File(imagePath));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // Unlike shareText, this starts the chooser from the given context without
        // FLAG_ACTIVITY_NEW_TASK.
        ctx.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }
}
