package com.dalneno.android.busybox.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalneno.ad.utils.UrlOpener;
import com.dalneno.base.android.mob.AMApplication;

import java.io.File;

/**
 * Installs and finds apps: hands a downloaded APK to the system installer, opens an app's link in
 * its store or the browser, and tells which apps are installed.
 */
public class ApkInstaller {

    private static final String PLAY_DETAILS_URL = "https://play.google.com/store/apps/details?id=";

    private static ApkInstaller instance;

    public static synchronized ApkInstaller getInstance() {
        if (instance == null) {
            instance = new ApkInstaller();
        }
        return instance;
    }

    /**
     * Hands a downloaded APK to the system installer.
     */
    public static void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AMApplication.getInstance().startActivity(intent);
    }

    /**
     * Opens where an app is got from (an update of download type 1): a store link in the store
     * app, any other link in the browser.
     */
    public void install(Context context, String url) {
        UrlOpener.openLinkWithFallback(context, url, 0);
    }

    /**
     * Opens this app's page in the store.
     */
    public void open(Context context) {
        openGooglePlay(context, context.getPackageName());
    }

    /**
     * Opens the app's page in the Play store app, or in the browser when the store is missing.
     */
    public void openGooglePlay(Context context, String packageName) {
        UrlOpener.openInPlayStore(context, PLAY_DETAILS_URL + packageName);
    }

    public boolean isInstalled(Context context, String packageName) {
        return UrlOpener.isPackageInstalled(context, packageName);
    }

    public boolean isAnyInstalled(Context context, String[] packageNames) {
        for (String packageName : packageNames) {
            if (isInstalled(context, packageName)) {
                return true;
            }
        }
        return false;
    }
}
