/*
 * Reserves a gap after each row of a linear list and paints the drawable into it. The constructor
 * takes the gap's thickness from the drawable's height or width, depending on orientation.
 * getItemOffsets reserves that many pixels, and onDraw fills the same space, so both read
 * dividerHeight. Any orientation other than VERTICAL is treated as horizontal.
 */
package com.dalneno.base.android.ui.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.base.android.ui.R;

/**
 * Draws a divider after every row of a linear list: below each row of a vertical list
 * (LinearLayoutManager.VERTICAL), right of each row of a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private int dividerHeight;

    /**
     * Uses the app's list divider, R.drawable.list_decoration_res.
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(context, orientation, R.drawable.list_decoration_res);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        // A vertical list stacks rows, so the gap is the drawable's height; a horizontal one uses
        // its width.
        dividerHeight = orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    /**
     * The divider's thickness in pixels, in place of the drawable's own size.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom inset is set, so the gap sits below the row and not above it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Margin and translation place the divider right after the row's visible edge, so
                // it follows rows while they animate. For example, bottom 200, margin 8 and
                // translationY 0 give a divider from 208 to 208 plus dividerHeight.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + dividerHeight);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom());
            }
            // Every attached child gets one, the last row included.
            divider.draw(c);
        }
    }
}
