package com.dalneno.android.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.android.news.ui.util.NewsNavigator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: waiting on the main looper and background tasks, one process's statics. */
public final class AppTests {

    private AppTests() {
    }

    /** Runs the main looper and lets background tasks go on until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * NewsNavigator keeps the Application of its first use in a static field: one per process on a
     * device, but Robolectric makes a new one for each test in the same class loader.
     */
    public static void pointNavigatorAtThisApp() throws Exception {
        Field context = NewsNavigator.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }
}
