package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for BadgeView (not served by any registry; the app uses its short names): a red badge
 * with a number at the top right corner of a target view. Binding wraps the target in a frame that
 * also holds the badge, in the target's place. A number of 0 shows no badge.
 */
public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * setBadgeTextSize, in sp or in pixels.
     */
    public QBadgeView a(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                size, getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    /**
     * setBadgeNumber; above 99 it shows "99+".
     */
    public QBadgeView a(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    /**
     * hide: the number goes to 0. The stand-in hides at once, with or without animate.
     */
    public void b(boolean animate) {
        a(0);
    }

    /**
     * Puts the badge on a target view that stands in a layout.
     */
    public QBadgeView bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof Frame) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            Frame frame = new Frame(getContext());
            if (parent instanceof RelativeLayout) {
                // RelativeLayout places its children by id, so the frame takes the target's id.
                frame.setId(target.getId());
            }
            parent.addView(frame, index, params);
            frame.addView(target);
            frame.addView(this);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0 || target == null) {
            return;
        }
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float halfHeight = textHeight / 2 + textHeight / 6;
        float halfWidth = Math.max(halfHeight, textPaint.measureText(text) / 2 + textHeight / 3);
        float centerX = target.getRight() - halfWidth;
        float centerY = target.getTop() + halfHeight;
        canvas.drawRoundRect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth,
                centerY + halfHeight, halfHeight, halfHeight, backgroundPaint);
        canvas.drawText(text, centerX, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    /**
     * The frame that holds a target and its badge.
     */
    private static class Frame extends FrameLayout {
        Frame(Context context) {
            super(context);
        }
    }
}
