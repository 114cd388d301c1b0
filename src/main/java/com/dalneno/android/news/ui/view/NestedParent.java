/*
 * A ScrollView that joins nested scrolling only as a vertical parent and reports when its content
 * has scrolled to the very bottom. It accepts vertical nested scrolls and consumes no pre-scroll
 * or scroll distance. It also swallows every pre-fling and forwards accept and stop events to the
 * support helper. onScrollChanged compares the first child's height with the visible bottom edge,
 * and calls the listener set through setOnScrollBottomListener when the two meet.
 */
package com.dalneno.android.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.dalneno.android.browser.view.listener.OnLoadMoreListener;

public class NestedParent extends ScrollView implements NestedScrollingParent {

    private NestedScrollingParentHelper scrollingParentHelper;
    private OnLoadMoreListener scrollBottomListener;

    public NestedParent(Context context) {
        super(context);
        initHelper();
    }

    public NestedParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public NestedParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }


    public void setOnScrollBottomListener(OnLoadMoreListener listener){
        scrollBottomListener = listener;

    }

    @SuppressLint("NewApi")
    private void initHelper() {
        scrollingParentHelper = new NestedScrollingParentHelper(this);

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return consumed;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning true claims every fling before the child sees it, so a nested child never
        // flings on its own.
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {

    }


    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        scrollingParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }


    @Override
    public void onStopNestedScroll(View target) {
        scrollingParentHelper.onStopNestedScroll(target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);
        // A first child must be present. Example: child height 2000, view height 800, no padding
        // and scrollY 1200 give diff 0, so the listener fires. It fires again on each scroll
        // change that lands exactly on that spot.
        int diff = view.getHeight() - (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom());
        if (diff == 0 && scrollBottomListener != null) {
            scrollBottomListener.onLoadMore();
        }
    }
}
