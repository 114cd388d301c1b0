package com.dalneno.android.news.push.keeplive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dalneno.base.android.mob.AMApplication;

/**
 * Keeps the process at foreground priority while the screen is off by starting the one-pixel
 * activity (OnePxActivity). It does nothing while one of the app's screens is in front or the
 * screen is on, so the user never gets the invisible activity over what they are doing.
 */
public class KeepLiveRunnable implements Runnable {

    private final AMApplication application;

    public KeepLiveRunnable(AMApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (application.getMWindowToken() instanceof Activity) {
            return;
        }
        PowerManager powerManager = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isScreenOn()) {
            return;
        }
        try {
            Intent intent = new Intent(application, OnePxActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            application.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
