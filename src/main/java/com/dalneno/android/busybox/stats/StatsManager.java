/*
 * Sets up two statistics SDKs when constructed and forwards activity lifecycle events to them
 * through StatsLifecycle. The constructor registers the crabsdk classes and configures
 * AnalyticsAgent from manifest metadata. The lifecycle methods then pass each start, resume, pause
 * and stop on to the SDKs.
 */
package com.dalneno.android.busybox.stats;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.analytics.sdk.AnalyticsAgent;
import com.analytics.sdk.AnalyticsConfig;
import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.stats.StatsLifecycle;
import com.dalneno.android.busybox.util.ManifestMetaData;
import com.dalneno.base.android.mob.AMApplication;

public class StatsManager implements StatsLifecycle {
    private BusyBoxApplication application;

    public StatsManager(AMApplication application) {
        this.application = (BusyBoxApplication) application;
        com.baidu.crabsdk.a_2.a(application, "YOUR_CRAB_APP_KEY");
        com.baidu.crabsdk.a_2.a(false);

        // Reading APP_ID as an int and APP_KEY as a string from the manifest can fail, so any
        // throwable here is logged and construction still completes.
        try {
            final AnalyticsConfig config = new AnalyticsConfig();
            config.setAppId(ManifestMetaData.getIntMetaData(application, "APP_ID"));
            config.setAppKey(ManifestMetaData.getString(application, "APP_KEY"));
            AnalyticsAgent.setDebugMode(true);
            AnalyticsAgent.init(application, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(Context context) {
        // The context must be an Activity here and in onPause, or the cast throws.
        com.baidu.crabsdk.a_2.a((Activity) context);
    }

    @Override
    public void onStart(final Context context) {
        // On first launch the analytics start is posted 3000 ms later; other launches report it at
        // once. new Handler() binds to the calling thread's looper, so the calling thread must
        // have one.
        if (application.getSharedManager().isFirstLaunch()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnalyticsAgent.onStart(context);
                }
            }, 3000);
        } else {
            AnalyticsAgent.onStart(context);
        }

        com.baidu.crabsdk.a_2.a(context);
    }

    @Override
    public void onPause(Context context) {
        com.baidu.crabsdk.a_2.b((Activity) context);
    }

    @Override
    public void onStop(Context context) {
        AnalyticsAgent.onStop(context);
        com.baidu.crabsdk.a_2.b(context);
    }

}
