package com.dalneno.android.busybox.stats;

import android.content.Context;

/**
 * Hears the screens' lifecycle for the stats and crash reports; every activity calls it from its
 * own onStart, onResume, onPause and onStop.
 */
public interface StatsLifecycle {

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);
}
