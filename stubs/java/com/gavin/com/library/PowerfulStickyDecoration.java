package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gavin.com.library.b.c;

/**
 * Stand-in for StickyDecoration (not served by any registry; the app uses its short names): an
 * ItemDecoration that puts a header above the first item of each group, and keeps the header of
 * the group at the top of the list in place until the next header pushes it up.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
    private final c listener;
    private final int groupHeight;

    private PowerfulStickyDecoration(c listener, int groupHeight) {
        this.listener = listener;
        this.groupHeight = groupHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isFirstInGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = groupHeight;
        }
    }

    /**
     * Draws each header by measuring and laying out the group view, then drawing it onto the
     * canvas. A header drawn here takes no taps. This differs from the StickyDecoration library,
     * whose builder can set a listener for taps on group headers.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || listener.a(position) == null) {
                continue;
            }
            if (i == 0) {
                int bottom = Math.max(groupHeight, child.getTop());
                if (isFirstInGroup(position + 1) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(canvas, position, left, right, bottom);
            } else if (isFirstInGroup(position)) {
                drawHeader(canvas, position, left, right, child.getTop());
            }
        }
    }

    private boolean isFirstInGroup(int position) {
        if (position < 0) {
            return false;
        }
        String name = listener.a(position);
        return name != null && (position == 0 || !TextUtils.equals(name, listener.a(position - 1)));
    }

    private void drawHeader(Canvas canvas, int position, int left, int right, int bottom) {
        View header = listener.b(position);
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        canvas.save();
        canvas.translate(left, bottom - groupHeight);
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * PowerfulStickyDecoration.Builder
     */
    public static class a {
        private final c listener;
        private int groupHeight = 120;

        private a(c listener) {
            this.listener = listener;
        }

        /**
         * init
         */
        public static a a(c listener) {
            return new a(listener);
        }

        /**
         * setGroupHeight, in pixels.
         */
        public a a(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        /**
         * build
         */
        public PowerfulStickyDecoration a() {
            return new PowerfulStickyDecoration(listener, groupHeight);
        }
    }
}
