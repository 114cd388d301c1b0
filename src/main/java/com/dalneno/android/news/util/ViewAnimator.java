package com.dalneno.android.news.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Short property animations of the news screens: fading an overlay in or out of its parent,
 * fading a view in or out while its visibility changes, and sliding a view in sideways.
 */
public class ViewAnimator {

    /**
     * Fades the child in (show) or out; a child faded out is removed from the parent at the end.
     * A null child does nothing.
     */
    public static void animateChild(final ViewGroup parent, final View child, boolean show, long duration, long delay) {
        if (child == null) {
            return;
        }
        fade(child, show, duration, delay, new Runnable() {
            @Override
            public void run() {
                parent.removeView(child);
            }
        });
    }

    /**
     * Makes the view VISIBLE and fades it in, or fades it out and makes it GONE at the end.
     */
    public static void animateVisibility(final View view, boolean show, long duration, long delay) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        fade(view, show, duration, delay, new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Slides the view from fromX pixels beside its place into it.
     */
    public static void slideIn(View view, float fromX) {
        view.setTranslationX(fromX);
        view.animate().translationX(0f).setDuration(300L).setStartDelay(0L);
    }

    /**
     * Fades the view from transparent in, or out and then runs afterHide. A fade that a later one
     * cancels does not run its afterHide.
     */
    private static void fade(View view, boolean show, long duration, long delay, Runnable afterHide) {
        view.animate().cancel();
        if (show) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).setStartDelay(delay);
        } else {
            view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).withEndAction(afterHide);
        }
    }
}
