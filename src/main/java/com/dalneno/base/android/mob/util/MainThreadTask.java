/*
 * Posts this runnable to the main looper, then blocks the caller for up to one minute on a
 * one-count latch that only a subclass's run() can release.
 */
package com.dalneno.base.android.mob.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class MainThreadTask implements Runnable {
    protected CountDownLatch latch = null;

    public void runOnMainAndWait() {
        latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(this);
        try {
            latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
        }
        latch = null;
    }

}
