package com.dalneno.base.android.ui.transform;

import android.content.Context;

import com.dalneno.base.android.ui.glide.GlideRoundedCornerTransform;

/**
 * Rounded corners given at construction: a radius and a transparent margin, both in pixels.
 */
public class RoundedCornersTransformation extends GlideRoundedCornerTransform {

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        setRadius(radius);
        setMargin(margin);
    }
}
