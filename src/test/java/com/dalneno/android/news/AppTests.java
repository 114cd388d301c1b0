package com.dalneno.android.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.news.ui.util.NewsNavigator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** What the app's tests share: waiting on the main looper and background tasks, the texts a view shows, one process's statics. */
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

    /** Runs the main looper for half a second, background tasks going on meanwhile. */
    public static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (20 s at most). */
    public static void stepUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            step();
        }
    }

    /**
     * Runs what is due on the main looper, then moves its clock 20 ms on. Unlike idleFor this ends
     * while a view reposts itself at once until its clock moves (the pull-refresh header's scroller).
     */
    public static void step() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 500 && !looper.isIdle(); n++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** The texts of the TextViews in the view and below it, shown or not. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of the visible TextViews in the view and below it: a view not visible hides all it holds. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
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
