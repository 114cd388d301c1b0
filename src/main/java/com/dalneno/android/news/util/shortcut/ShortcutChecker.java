package com.dalneno.android.news.util.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import com.dalneno.base.android.mob.MobLog;

/**
 * Looks up the home launcher's desktop shortcuts in its favorites table, so ShortcutUtil adds
 * none twice. Whenever the launcher can't be asked (no launcher, no readable favorites), no
 * shortcut counts as present.
 */
public class ShortcutChecker {
    private final static String TAG = "ShortcutChecker";

    /**
     * True if a shortcut with this title starts this intent.
     */
    public static boolean isShortcutExist(Context context, String name, Intent intent) {
        return hasShortcut(context, "title=? and intent=?", new String[]{name, intent.toUri(0)});
    }

    /**
     * True if a shortcut with this title exists, whatever it starts.
     */
    public static boolean isShortcutNameExist(Context context, String name) {
        return hasShortcut(context, "title=?", new String[]{name});
    }

    private static boolean hasShortcut(Context context, String selection, String[] selectionArgs) {
        String authority = getLauncherAuthority(context);
        if (authority == null) {
            return false;
        }
        Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"title"}, selection, selectionArgs, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            // Launchers refuse the query without their READ_SETTINGS permission.
            if (MobLog.DEBUG) {
                MobLog.d(TAG, "favorites not readable: " + e);
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The authority of the provider that the home launcher guards with its READ_SETTINGS
     * permission, or null.
     */
    private static String getLauncherAuthority(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        ResolveInfo home = pm.resolveActivity(homeIntent, 0);
        if (home == null || home.activityInfo == null) {
            return null;
        }
        try {
            PackageInfo launcher = pm.getPackageInfo(home.activityInfo.packageName, PackageManager.GET_PROVIDERS);
            if (launcher.providers != null) {
                for (ProviderInfo provider : launcher.providers) {
                    if (provider.readPermission != null && provider.readPermission.endsWith(".permission.READ_SETTINGS")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
