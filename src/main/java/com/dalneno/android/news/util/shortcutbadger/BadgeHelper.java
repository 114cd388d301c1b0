package com.dalneno.android.news.util.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalneno.base.android.mob.util.DeviceUtil;

/**
 * Puts the number of unread pushes on the app's launcher icon. Huawei's launcher takes it through
 * its badge provider; the other launchers that show numbers listen for the BADGE_COUNT_UPDATE
 * broadcast. A launcher without badges ignores both.
 */
public class BadgeHelper {

    private static BadgeHelper instance;

    private final Context context;

    private BadgeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BadgeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeHelper(context);
        }
        return instance;
    }

    /**
     * Shows count on the icon; 0 takes the number away.
     */
    public void applyCount(int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName launcher = launch.getComponent();
        try {
            if (DeviceUtil.isHuawei()) {
                Bundle extras = new Bundle();
                extras.putString("package", context.getPackageName());
                extras.putString("class", launcher.getClassName());
                extras.putInt("badgenumber", count);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extras);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", launcher.getClassName());
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // the launcher has no badge support
            e.printStackTrace();
        }
    }

    public void removeCount() {
        applyCount(0);
    }
}
