/*
 * Draws a row of page dots for a ViewPager and keeps the filled dot on the selected page.
 * setViewPager registers this view as the pager's page-change listener and reads the current page.
 * onPageSelected moves the filled dot and redraws. Every pager callback is also passed on to the
 * listener given to setOnPageChangeListener. The number of dots is read from the pager's adapter
 * each time the view is measured and drawn.
 */
package com.dalneno.android.busybox.ui.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled. It follows the
 * pager's page changes and passes them on to its own listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Fills the current page's dot in opaque white; pagePaint fills the other dots in
     * half-transparent white.
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener listener;

    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is three density-independent pixels: at density 2 it is 6 px, so each dot is
        // 12 px across.
        radius = 3 * getResources().getDisplayMetrics().density;
        selectedPaint.setColor(0xFFFFFFFF);
        pagePaint.setColor(0x80FFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks from the previous pager first, so that pager's page changes stop moving these
        // dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The new pager may have a different page count, which changes the measured width, so the
        // view is measured and drawn again.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        // Zero when there is no pager or no adapter; the view then measures to its padding and
        // draws no dots.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * Dots of twice the radius, a radius and a half apart from each other.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // With 5 pages and a 6 px radius, the width is 5 × 12 + 4 × 9 = 96 px plus padding; max
        // keeps the gap term at zero when there are no pages.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * 1.5f * radius)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            // Centres step by 3.5 radii, one diameter plus one gap: at a 6 px radius they sit 6,
            // 27 and 48 px past the left padding.
            float cx = getPaddingLeft() + radius + i * 3.5f * radius;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // invalidate makes onDraw fill the new page's dot; this happens even when no listener is
        // set.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
