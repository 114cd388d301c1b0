package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * Stand-in for JumpingBeans (not served by any registry): three dots after a TextView's text that
 * jump one after the other until stopJumping.
 */
public class JumpingBeans {
    private static final String DOTS = "...";
    private static final int LOOP_DURATION = 1300;

    private final TextView textView;
    private final JumpingSpan[] spans;

    private JumpingBeans(TextView textView, JumpingSpan[] spans) {
        this.textView = textView;
        this.spans = spans;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    /**
     * Stops the dots; they stay in the text, standing still.
     */
    public void stopJumping() {
        CharSequence text = textView.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (JumpingSpan span : spans) {
            span.animator.cancel();
            builder.removeSpan(span);
        }
        textView.setText(builder);
    }

    /**
     * Builds the jumping dots of a TextView.
     */
    public static class Builder {
        private final TextView textView;
        private CharSequence text;

        private Builder(TextView textView) {
            this.textView = textView;
            this.text = textView.getText();
        }

        /**
         * Puts the dots after the text, in place of any dots it already ends with.
         */
        public Builder appendJumpingDots() {
            String plain = text.toString();
            // Only a trailing "..." is taken off here. JumpingBeans also strips a trailing
            // ellipsis glyph (…) before adding the dots, so text ending in … keeps it in this stub
            // and shows it before the three dots.
            if (plain.endsWith(DOTS)) {
                plain = plain.substring(0, plain.length() - DOTS.length());
            }
            text = plain + DOTS;
            return this;
        }

        public JumpingBeans build() {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int firstDot = text.toString().lastIndexOf(DOTS);
            JumpingSpan[] spans = new JumpingSpan[firstDot < 0 ? 0 : DOTS.length()];
            float height = textView.getTextSize() / 4;
            for (int i = 0; i < spans.length; i++) {
                spans[i] = new JumpingSpan(textView, height, i * LOOP_DURATION / 6);
                builder.setSpan(spans[i], firstDot + i, firstDot + i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(builder);
            return new JumpingBeans(textView, spans);
        }
    }

    /**
     * One dot, raised above the baseline by its animator. It stops when its text leaves the
     * TextView.
     */
    private static class JumpingSpan extends SuperscriptSpan
            implements ValueAnimator.AnimatorUpdateListener {
        private final TextView textView;
        private final ValueAnimator animator;
        private int shift;

        JumpingSpan(TextView textView, float height, int delay) {
            this.textView = textView;
            animator = ValueAnimator.ofFloat(0, -height, 0, 0);
            animator.setDuration(LOOP_DURATION);
            animator.setStartDelay(delay);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            CharSequence text = textView.getText();
            if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) < 0) {
                animator.cancel();
                return;
            }
            shift = Math.round((Float) animation.getAnimatedValue());
            textView.invalidate();
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.baselineShift += shift;
        }
    }
}
