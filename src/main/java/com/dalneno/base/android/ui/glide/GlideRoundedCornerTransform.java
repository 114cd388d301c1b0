/*
 * Paints a rounded rectangle over a bitmap of the source's size, with the source as shader, so
 * pixels outside it stay transparent. Radius and margin are set before use and default to 0. Both
 * go into getId, so different settings are cached apart.
 */
package com.dalneno.base.android.ui.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the image's corners by a radius in pixels, optionally inside a transparent margin. Put it
 * after a CenterCrop so the corners are those of the cropped image.
 */
public class GlideRoundedCornerTransform extends BitmapTransformation {

    private float radius;
    private int margin;

    public GlideRoundedCornerTransform(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Set by subclasses such as RoundedCornersTransformation in their constructor.
     */
    protected void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The shader maps the image 1:1 from the corner, so the margin hides the image's edges
        // rather than shrinking it: 100x80 with margin 10 shows the part from (10,10) to (90,70).
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + "(radius=" + radius + ", margin=" + margin + ")";
    }
}
