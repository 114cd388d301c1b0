/*
 * Draws the source into a new width x height bitmap. It scales the source by the larger of the two
 * axis ratios so it covers the target, then cuts the overflow evenly left and right, and at the
 * top, bottom or both as CropType says. The constructor fixes size and crop type, transform draws,
 * and getId folds both into the cache key.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the image to cover width x height and cuts that size out of it, from the top, the
 * centre or the bottom. A width or height of 0 keeps the image's own.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        super(context);
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = width == 0 ? toTransform.getWidth() : width;
        int h = height == 0 ? toTransform.getHeight() : height;
        // Reuses a pooled bitmap of the target size when there is one.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // Example: a 100x200 image into 100x100 gives scale max(1, 0.5) = 1, so scaledHeight is
        // 200, and top is 0 for TOP, -100 for BOTTOM and -50 for CENTER.
        float scale = Math.max((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (w - scaledWidth) / 2;
        float top;
        if (cropType == CropType.TOP) {
            top = 0;
        } else if (cropType == CropType.BOTTOM) {
            top = h - scaledHeight;
        } else {
            top = (h - scaledHeight) / 2;
        }
        new Canvas(result).drawBitmap(toTransform, null,
                new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + "(" + width + "x" + height + ", " + cropType + ")";
    }
}
