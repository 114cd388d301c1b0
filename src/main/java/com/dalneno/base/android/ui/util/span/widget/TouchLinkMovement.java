package com.dalneno.base.android.ui.util.span.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with ClickableSpans and ClickableImageSpans. A tap on a span runs the
 * span's onClick and is consumed; any other touch is left to the text view, so the view's own
 * click and its parent's clicks still work.
 */
public class TouchLinkMovement extends LinkMovementMethod {

    private static TouchLinkMovement instance;

    public static TouchLinkMovement getInstance() {
        if (instance == null) {
            instance = new TouchLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        if (x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        ClickableImageSpan[] images = buffer.getSpans(offset, offset, ClickableImageSpan.class);
        if (links.length == 0 && images.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            if (images.length > 0) {
                images[0].onClick(widget);
            } else {
                links[0].onClick(widget);
            }
        }
        return true;
    }
}
