package com.dalneno.android.news.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops the references that the platform keeps to a screen after it is destroyed, so the screen
 * can be collected: the cached text lines of the text layout pool, and the views that the input
 * method manager last served. Fields the platform does not have or does not let the app reach
 * are skipped.
 */
public class ActivityCleaner {

    /**
     * Empties android.text.TextLine's static pool, whose cached lines keep the spans (and so the
     * views and screen) of the text they last measured.
     */
    public static void checkPool(Activity activity) {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object[] cached = (Object[]) field.get(null);
            synchronized (cached) {
                for (int i = 0; i < cached.length; i++) {
                    cached[i] = null;
                }
            }
        } catch (Throwable e) {
            // not reachable on this platform
        }
    }

    /**
     * Clears the input method manager's served views when they belong to the destroyed screen.
     */
    public static void checkStack(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // not reachable on this platform
            }
        }
    }
}
