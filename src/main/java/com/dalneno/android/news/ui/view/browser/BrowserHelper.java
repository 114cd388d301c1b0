package com.dalneno.android.news.ui.view.browser;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.news.R;

/**
 * The default state view of the news lists and pages (BrowserListController uses it when none is
 * given). In MODE_DARK, for the gallery screens, the state views are light text on black.
 */
public class BrowserHelper extends BrowserStateView {

    public static final int MODE_LIGHT = 1;
    public static final int MODE_DARK = 2;

    private int mode = MODE_LIGHT;

    /**
     * MODE_LIGHT or MODE_DARK; set it before the first state is shown.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected View onCreateStateView(ViewGroup container, int state) {
        View view = super.onCreateStateView(container, state);
        if (mode == MODE_DARK) {
            view.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.common_black));
            TextView text = (TextView) view.findViewById(R.id.browser_state_text);
            if (text != null) {
                text.setTextColor(ContextCompat.getColor(container.getContext(), R.color.common_gray_cc5));
            }
        }
        return view;
    }
}
