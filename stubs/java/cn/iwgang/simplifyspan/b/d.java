package cn.iwgang.simplifyspan.b;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Stand-in for SimplifySpan (not served by any registry; the app uses its short names):
 * SpecialLabelUnit, a label drawn in its own colour and size on a rounded background.
 */
public class d {
    /** Gravity that centres the label on the line; otherwise it stands on the baseline. */
    private static final int GRAVITY_CENTER = 2;

    private final String text;
    private final int textColor;
    private final float textSize;
    private final int bgColor;
    private float radius;
    private int gravity;
    private int padding;

    public d(String text, int textColor, float textSize, int bgColor) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.bgColor = bgColor;
    }

    /**
     * setLabelBgRadius
     */
    public d a(float radius) {
        this.radius = radius;
        return this;
    }

    /**
     * setGravity
     */
    public d b(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * setPadding: the space left and right of the label's text.
     */
    public d a(int padding) {
        this.padding = padding;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * The span that draws the label over its text.
     */
    public ReplacementSpan createSpan() {
        return new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence chars, int start, int end,
                    Paint.FontMetricsInt fm) {
                return Math.round(labelPaint(paint).measureText(text)) + 2 * padding;
            }

            @Override
            public void draw(Canvas canvas, CharSequence chars, int start, int end, float x,
                    int top, int y, int bottom, Paint paint) {
                Paint label = labelPaint(paint);
                Paint.FontMetrics metrics = label.getFontMetrics();
                float height = metrics.descent - metrics.ascent;
                float bgTop = gravity == GRAVITY_CENTER ? (top + bottom - height) / 2
                        : y + metrics.descent - height;
                label.setColor(bgColor);
                canvas.drawRoundRect(new RectF(x, bgTop, x + getSize(paint, chars, start, end, null),
                        bgTop + height), radius, radius, label);
                label.setColor(textColor);
                canvas.drawText(text, x + padding, bgTop - metrics.ascent, label);
            }
        };
    }

    private Paint labelPaint(Paint paint) {
        Paint label = new Paint(paint);
        label.setTextSize(textSize);
        return label;
    }
}
