package com.dalneno.base.android.ui.util.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable stretch of text that keeps the text's own look: no link colour, no underline.
 */
public abstract class ClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
