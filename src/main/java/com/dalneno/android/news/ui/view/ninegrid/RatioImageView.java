/*
 * An ImageView that can derive its height from its width by a fixed ratio, and that darkens its
 * drawable while pressed.
 */
package com.dalneno.android.news.ui.view.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    /**
     * Width divided by height; 0 means unset, and the view then measures normally.
     */
    private float ratio = 0.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 宽除以高的值
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio != 0.0f) {
            // For example, a width of 300 with ratio 1.5 gives an exact height of 200.
            int height = (int)(width / ratio);
            int newWidth = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate() keeps the gray multiply filter on this drawable instead of on state
                    // shared with other users of the same image.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // Both release and cancel clear the tint, so an interrupted press does not
                    // leave the image darkened.
                    drawable.mutate().clearColorFilter();
                }
                break;
            }
            default:
                break;
        }

        // The superclass still handles the event, so click listeners keep working.
        return super.onTouchEvent(event);
    }
}
