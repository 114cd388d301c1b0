package com.dalneno.base.android.ui.util.span.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A centred image in text that reacts to taps. It needs TouchLinkMovement as the text view's
 * movement method, which also passes taps to image spans.
 */
public abstract class ClickableImageSpan extends CenteredImageSpan {

    public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public abstract void onClick(View widget);
}
