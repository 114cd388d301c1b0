package com.dalneno.android.news.ui.view.togglebutton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.togglebutton.animation.TickListener;
import com.dalneno.android.news.ui.view.togglebutton.animation.Ticker;
import com.dalneno.android.news.ui.view.togglebutton.animation.TickerFactory;

/**
 * An on/off switch drawn as a rounded track with a round knob. The state (getToggle/setToggle)
 * and the drawing are kept apart: refreshOn and refreshOff slide the knob to the side shown,
 * setOn and setOff put both in place at once, and toggleOn also tells the OnToggleChanged
 * listener. Clicks are left to the host, which sets the new state itself.
 */
public class ToggleButton extends View implements TickListener {

    /**
     * Hears the switch being turned by toggleOn.
     */
    public interface OnToggleChanged {
        void onToggle(boolean toggle);
    }

    /** Milliseconds the knob takes to cross the track. */
    private static final float SLIDE_MILLIS = 200f;

    private boolean toggle;
    /** Where the knob is drawn: 0 off, 1 on. */
    private float position;
    /** Where the knob is sliding to. */
    private float target;

    private final Ticker ticker = TickerFactory.create();
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int onColor;
    private final int offColor;
    private final int knobColor;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = ContextCompat.getColor(context, R.color.common_green);
        offColor = ContextCompat.getColor(context, R.color.common_gray_cc5);
        knobColor = ContextCompat.getColor(context, R.color.common_white);
        ticker.setListener(this);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    public boolean getToggle() {
        return toggle;
    }

    /**
     * Sets the state only; refreshOn or refreshOff shows it.
     */
    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    /**
     * Turns the switch on with the slide and tells the listener.
     */
    public void toggleOn() {
        setToggle(true);
        refreshOn();
        if (onToggleChanged != null) {
            onToggleChanged.onToggle(true);
        }
    }

    /**
     * Turns the switch on at once, without the slide or the listener.
     */
    public void setOn() {
        setToggle(true);
        jumpTo(1f);
    }

    /**
     * Turns the switch off at once, without the slide or the listener.
     */
    public void setOff() {
        setToggle(false);
        jumpTo(0f);
    }

    /**
     * Slides the knob to the on side.
     */
    public void refreshOn() {
        slideTo(1f);
    }

    /**
     * Slides the knob to the off side.
     */
    public void refreshOff() {
        slideTo(0f);
    }

    private void jumpTo(float end) {
        ticker.stop();
        position = end;
        target = end;
        invalidate();
    }

    private void slideTo(float end) {
        target = end;
        if (position != end) {
            ticker.start();
        }
    }

    @Override
    public void onTick(long deltaMillis) {
        float step = deltaMillis / SLIDE_MILLIS;
        if (position < target) {
            position = Math.min(target, position + step);
        } else {
            position = Math.max(target, position - step);
        }
        if (position == target) {
            ticker.stop();
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        ticker.stop();
        position = target;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 30 dp unless the layout says otherwise.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor((Integer) colorEvaluator.evaluate(position, offColor, onColor));
        canvas.drawRoundRect(track, radius, radius, paint);

        // The knob sits inside the track with a small gap; its centre runs from the left end to
        // the right end of the track.
        float gap = height / 12f;
        float knobX = track.left + radius + position * (width - height);
        paint.setColor(knobColor);
        canvas.drawCircle(knobX, track.centerY(), radius - gap, paint);
    }
}
