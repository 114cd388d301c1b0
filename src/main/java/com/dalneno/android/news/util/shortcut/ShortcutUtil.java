/*
 * Adds and removes home-screen launcher shortcuts by broadcasting the launcher install and
 * uninstall intents. Adding first asks the checker whether a shortcut with the same name and
 * launch intent exists, or failing that one with the same name, and broadcasts only when neither
 * is found. Removal takes the name and launch intent straight from the caller.
 */
package com.dalneno.android.news.util.shortcut;

import android.content.Context;
import android.content.Intent;

import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.base.android.mob.MobLog;

public class ShortcutUtil {
    private final static String TAG = "ShortcutUtil";

    public static void addShortcut(Context context, int shortcutNameRes,
                                   int shortcutIconRes, Class<SplashActivity> launchClass) {
        // A null context is ignored, so no check is made and nothing is broadcast.
        if (context == null) {
            return;
        }
        //存在返回true
        if (ShortcutChecker.isShortcutExist(context, context.getString(shortcutNameRes), ShortcutUtil.createShortcutIntent(context, launchClass))) {
            if (MobLog.DEBUG) {
                MobLog.d(TAG, "isShortCutExist true");
            }
        } else {
            if (MobLog.DEBUG) {
                MobLog.d(TAG, "isShortCutExist false");
            }
            if (ShortcutChecker.isShortcutNameExist(context, context.getString(shortcutNameRes))) {
                if (MobLog.DEBUG) {
                    MobLog.d(TAG, "isShortCutExist true2");
                }
            } else {
                if (MobLog.DEBUG) {
                    MobLog.d(TAG, "isShortCutExist false2");
                }
                Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // The duplicate extra set to false asks the launcher not to add a second copy of
                // this shortcut.
                shortcut.putExtra("duplicate", false);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(shortcutNameRes));
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, shortcutIconRes);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                Intent intent = createShortcutIntent(context, launchClass);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                context.sendBroadcast(shortcut);
            }
        }
    }

    public static void removeShortcut(Context context, Intent launchIntent, String name) {
        // Nothing is checked first; the broadcast is sent even if no such shortcut exists.
        Intent removeShortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        removeShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        removeShortcut.putExtra("duplicate", false);
        removeShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        context.sendBroadcast(removeShortcut);
    }

    /**
     * 创建应用启动的intent
     *
     * @param launchClass 启动的Activity
     */
    public static Intent createShortcutIntent(Context context, Class<SplashActivity> launchClass) {
        // Explicit intent to the given activity with ACTION_MAIN and CATEGORY_DEFAULT. It is built
        // the same way for the existence check and for the install broadcast, so both carry
        // matching intents.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shortcutIntent.setClass(context, launchClass);
        return shortcutIntent;
    }
}
