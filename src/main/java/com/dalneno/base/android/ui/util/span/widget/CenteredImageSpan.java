package com.dalneno.base.android.ui.util.span.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, drawn centred on the line's text rather than on its baseline or
 * bottom, so a small icon lines up with the letters beside it.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (fm != null) {
            // Widens the line to the image when the image is taller than the text.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int centre = (textFm.descent + textFm.ascent) / 2;
            int half = drawable.getBounds().height() / 2;
            fm.ascent = Math.min(textFm.ascent, centre - half);
            fm.descent = Math.max(textFm.descent, centre + half);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
