package com.dalneno.android.news.ui.view.browser;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;

/**
 * The state view of a detail page. Attached without a retry listener, a tap on its error or
 * not-found view sends msg_detail_retry, which the detail screen answers by loading again.
 */
public class DefaultPageStateView extends BrowserStateView {

    @Override
    public void attach(ViewGroup container, View.OnClickListener retryListener) {
        if (retryListener == null) {
            retryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AMApplication.getInstance().handleMobEmptyMessage(R.id.msg_detail_retry);
                }
            };
        }
        super.attach(container, retryListener);
    }
}
