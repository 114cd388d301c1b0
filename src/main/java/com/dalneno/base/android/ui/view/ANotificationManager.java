package com.dalneno.base.android.ui.view;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.dalneno.base.android.mob.MobLog;

/**
 * Base of the classes that post the app's status-bar notifications: it holds the application
 * context and the system's NotificationManager and loads the notification pictures.
 */
public abstract class ANotificationManager {

    protected Context appContext;

    public ANotificationManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Null when the system has no notification service.
     */
    protected NotificationManager getNotificationManager() {
        return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Loads a picture cropped to width x height, or null when it cannot be loaded. It blocks, so
     * it must run off the main thread.
     */
    protected Bitmap loadBitmap(Context context, String url, int width, int height) {
        try {
            return Glide.with(context).load(url).asBitmap().centerCrop().into(width, height).get();
        } catch (Exception e) {
            if (MobLog.DEBUG)
                MobLog.e("ANotificationManager", "loadBitmap failed: " + url + " " + e);
            return null;
        }
    }
}
