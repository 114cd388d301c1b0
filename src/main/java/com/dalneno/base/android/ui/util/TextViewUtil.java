package com.dalneno.base.android.ui.util;

import android.widget.TextView;

/**
 * Sets short labels of list items (source names, tags, marks) that must not exceed a number of
 * characters.
 */
public class TextViewUtil {

    private static final String ELLIPSIS = "...";

    /**
     * Sets text, cut to maxLength characters and ended with "..." when it is longer.
     */
    public static void setLimitedText(TextView textView, String text, int maxLength) {
        if (text != null && text.length() > maxLength) {
            text = text.substring(0, maxLength) + ELLIPSIS;
        }
        textView.setText(text);
    }

    /**
     * Sets a source name. It shares its line with the word tag, so it is cut to maxLength only
     * when a tag is shown; alone on the line (noTag) it is shown whole.
     */
    public static void setSourceText(TextView textView, String text, int maxLength, boolean noTag) {
        if (noTag) {
            textView.setText(text);
        } else {
            setLimitedText(textView, text, maxLength);
        }
    }
}
