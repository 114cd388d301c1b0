package com.dalneno.base.android.ui.util;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Small helpers for putting views into place and bringing them in: inflating a part into a
 * container, moving a view between parents, fading a new view in, and hit tests.
 */
public class ViewAnimations {

    private static final long FADE_IN_MILLIS = 300L;

    /**
     * Inflates layoutId into the container with id containerId inside root.
     */
    public static View inflateInto(ViewGroup root, int containerId, int layoutId) {
        ViewGroup container = (ViewGroup) root.findViewById(containerId);
        return LayoutInflater.from(root.getContext()).inflate(layoutId, container, true);
    }

    /**
     * Fades the view in from transparent.
     */
    public static void animateIn(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_IN_MILLIS).start();
    }

    /**
     * True when the touch falls on the view as it is on screen.
     */
    public static boolean isTouchInside(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX() - location[0];
        float y = ev.getRawY() - location[1];
        return x >= 0 && x < view.getWidth() && y >= 0 && y < view.getHeight();
    }

    /**
     * True when child is a direct child of parent.
     */
    public static boolean contains(ViewGroup parent, View child) {
        return child != null && child.getParent() == parent;
    }

    /**
     * Takes the view out of its parent, if it has one, so it can be added elsewhere.
     */
    public static void reset(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Gets an overlay ready to cover parent: out of any earlier parent and sized to fill it.
     */
    public static void prepareChild(ViewGroup parent, View child) {
        reset(child);
        child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a prepared overlay on top of parent's other children.
     */
    public static void attachChild(ViewGroup parent, View child) {
        parent.addView(child);
    }
}
