/*
 * Checks ClickGuard against Robolectric's main looper clock: after one allowed click, others are
 * refused until INTERVAL milliseconds have passed.
 */
package com.dalneno.base.android.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Quick repeated taps on a page link, a list row or a bar button open their page once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickGuardTest {

    @Test
    public void letsOneClickThroughInItsInterval() {
        ClickGuard guard = new ClickGuard();
        assertTrue(guard.allowClick());
        assertFalse(guard.allowClick());
        // At INTERVAL minus one the guard still refuses. That refused click does not restart the
        // wait, since one more millisecond lets a click through.
        ShadowLooper.idleMainLooper(ClickGuard.INTERVAL - 1, TimeUnit.MILLISECONDS);
        assertFalse(guard.allowClick());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(guard.allowClick());
    }
}
