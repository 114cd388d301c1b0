package com.dalneno.base.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-back frame of a detail screen. attachToActivity moves the activity's content into it;
 * then dragging the content to the right opens the panel (the screen under it shows, edged by a
 * shadow), and a far enough drag reports onPanelOpened, where the screen closes itself. Two more
 * gestures can be switched on: a drag to the left reports OnSlideOpenListener.openComments, and a
 * drag down from the top reports TopPanelListener.onPanelExit. A drag that a child view can
 * scroll itself (a pager, a list) stays with the child.
 */
public class NewsSlidingPaneLayout extends FrameLayout {

    public interface PanelSlideListener {

        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    /**
     * Told when the content is dragged far enough to the left.
     */
    public interface OnSlideOpenListener {

        void openComments();
    }

    /**
     * Told when the content is dragged far enough down from the top edge.
     */
    public interface TopPanelListener {

        void onPanelExit();
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_BACK = 1;
    private static final int DRAG_SIDE = 2;
    private static final int DRAG_TOP = 3;
    private static final long SETTLE_MILLIS = 200L;

    private final int touchSlop;
    private final int edgeSize;
    private final GradientDrawable shadow;
    private final int shadowWidth;

    private View content;
    private PanelSlideListener panelSlideListener;
    private OnSlideOpenListener slideOpenListener;
    private TopPanelListener topPanelListener;

    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge;
    private boolean needShowShadow;
    private boolean trackingTopEdge;
    private boolean open;

    private float downX;
    private float downY;
    private int dragMode = DRAG_NONE;

    public NewsSlidingPaneLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        edgeSize = (int) (24 * density);
        shadowWidth = (int) (12 * density);
        shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x44000000, 0x00000000});
        setWillNotDraw(false);
    }

    /**
     * Puts the activity's content into this frame, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public void setRightPanelSlideListener(OnSlideOpenListener listener) {
        this.slideOpenListener = listener;
    }

    public void setTopPanelSlideListener(TopPanelListener listener) {
        this.topPanelListener = listener;
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    /**
     * Swipe back only for drags that start at the left edge.
     */
    public void setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
    }

    public void setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    public void setIsTrackingTopEdge(boolean trackingTopEdge) {
        this.trackingTopEdge = trackingTopEdge;
    }

    /**
     * True once a swipe back has opened the panel.
     */
    public boolean isOpen() {
        return open;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || open) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pickDragMode(ev.getX() - downX, ev.getY() - downY);
                }
                return dragMode != DRAG_NONE;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int pickDragMode(float dx, float dy) {
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            if (canChildScroll(content, (int) -dx, downX, downY)) {
                return DRAG_NONE;
            }
            if (dx > 0 && swipeBackEnable && (!onlyTrackingLeftEdge || downX < edgeSize)) {
                return DRAG_BACK;
            }
            if (dx < 0 && slideOpenListener != null) {
                return DRAG_SIDE;
            }
        } else if (dy > touchSlop && dy > Math.abs(dx) && trackingTopEdge && topPanelListener != null
                && downY < edgeSize * 4) {
            return DRAG_TOP;
        }
        return DRAG_NONE;
    }

    /**
     * Whether a view under the touch point can itself scroll horizontally in that direction.
     */
    private boolean canChildScroll(View view, int direction, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft();
                float childY = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childX < child.getWidth()
                        && childY >= 0 && childY < child.getHeight()
                        && canChildScroll(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return view != content && view.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || open) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep it, in case it becomes a drag.
                downX = ev.getX();
                downY = ev.getY();
                dragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    dragMode = pickDragMode(dx, dy);
                    return true;
                }
                if (dragMode == DRAG_TOP) {
                    content.setTranslationY(Math.max(0, dy));
                } else {
                    content.setTranslationX(dragMode == DRAG_BACK ? Math.max(0, dx) : Math.min(0, dx));
                    if (dragMode == DRAG_BACK && panelSlideListener != null) {
                        panelSlideListener.onPanelSlide(content, content.getTranslationX() / getWidth());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != DRAG_NONE) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    dragMode = DRAG_NONE;
                }
                return true;
        }
        return true;
    }

    /**
     * Ends a drag: a back drag past a third of the width opens the panel, the others report
     * their listener past a quarter; anything shorter slides back.
     */
    private void release(boolean completed) {
        float tx = content.getTranslationX();
        float ty = content.getTranslationY();
        if (completed && dragMode == DRAG_BACK && tx > getWidth() / 3f) {
            open = true;
            content.animate().translationX(getWidth()).setDuration(SETTLE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (panelSlideListener != null) {
                        panelSlideListener.onPanelOpened(content);
                    }
                }
            }).start();
            return;
        }
        if (completed && dragMode == DRAG_SIDE && -tx > getWidth() / 4f) {
            slideOpenListener.openComments();
        } else if (completed && dragMode == DRAG_TOP && ty > getHeight() / 4f) {
            topPanelListener.onPanelExit();
        }
        final boolean wasBack = dragMode == DRAG_BACK;
        content.animate().translationX(0).translationY(0).setDuration(SETTLE_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (wasBack && panelSlideListener != null) {
                    panelSlideListener.onPanelClosed(content);
                }
            }
        }).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (needShowShadow && content != null && content.getTranslationX() > 0) {
            int left = (int) content.getTranslationX();
            shadow.setBounds(left - shadowWidth, 0, left, getHeight());
            shadow.draw(canvas);
        }
    }
}
