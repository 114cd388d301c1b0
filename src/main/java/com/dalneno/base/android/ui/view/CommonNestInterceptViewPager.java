package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager inside another scrolling parent, such as a page of the main pager. While the user
 * touches it, its parents may not take the touch, so a sideways swipe turns this pager's pages.
 */
public class CommonNestInterceptViewPager extends ViewPager {

    public CommonNestInterceptViewPager(Context context) {
        super(context);
    }

    public CommonNestInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
