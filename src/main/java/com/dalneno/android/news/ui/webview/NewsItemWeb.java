package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A web card inside a news list: it shows the item's page and nothing more, so the page gets no
 * bridge into the app, and a failed load shows the error page.
 */
public class NewsItemWeb extends NetWeb {

    public NewsItemWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeJavascriptInterface(JS_BRIDGE_NAME);
        setWebViewClient(new ErrorPageWebViewClient(context));
    }
}
