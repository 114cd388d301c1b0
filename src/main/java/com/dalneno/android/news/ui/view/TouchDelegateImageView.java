package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

/**
 * A small icon button (close, delete, expand) whose touch area reaches further than its image:
 * after each layout it hands its parent a TouchDelegate that covers its bounds plus 12dp on every
 * side, so a touch near the icon counts as a touch on it.
 */
public class TouchDelegateImageView extends AppCompatImageView {

    private final int extraTouch;

    public TouchDelegateImageView(Context context) {
        this(context, null);
    }

    public TouchDelegateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchDelegateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extraTouch = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getParent() instanceof View) {
            Rect bounds = new Rect(left - extraTouch, top - extraTouch, right + extraTouch, bottom + extraTouch);
            ((View) getParent()).setTouchDelegate(new TouchDelegate(bounds, this));
        }
    }
}
