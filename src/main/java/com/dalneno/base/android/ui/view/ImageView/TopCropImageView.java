package com.dalneno.base.android.ui.view.ImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Banner image whose height follows the picture's own size (setRawWidth, setRawHeight). A very
 * tall picture (size type 1) is shown 1.9 times as high as wide and cropped from the top; a very
 * wide one (size type 2) 3.75 times as wide as high; any other keeps its own proportions.
 */
public class TopCropImageView extends AppCompatImageView {

    private static final int SIZE_NORMAL = 0;
    private static final int SIZE_TALL = 1;
    private static final int SIZE_WIDE = 2;

    private int rawWidth;
    private int rawHeight;
    private int sizeType = SIZE_NORMAL;

    public TopCropImageView(Context context) {
        super(context);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRawWidth(int rawWidth) {
        this.rawWidth = rawWidth;
    }

    public void setRawHeight(int rawHeight) {
        this.rawHeight = rawHeight;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
        setScaleType(sizeType == SIZE_TALL ? ScaleType.MATRIX : ScaleType.CENTER_CROP);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height;
        if (sizeType == SIZE_TALL) {
            height = (int) (width * 1.9f);
        } else if (sizeType == SIZE_WIDE) {
            height = (int) (width / 3.75f);
        } else if (rawWidth > 0 && rawHeight > 0) {
            height = width * rawHeight / rawWidth;
        } else {
            return;
        }
        setMeasuredDimension(width, Math.max(height, getMinimumHeight()));
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        applyTopCrop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyTopCrop();
    }

    /**
     * For a tall picture: scales it to fill the view and keeps its top.
     */
    private void applyTopCrop() {
        Drawable drawable = getDrawable();
        if (sizeType != SIZE_TALL || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
