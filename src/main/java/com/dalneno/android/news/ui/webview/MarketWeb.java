package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The market tab's page. Its screen follows the progress only, to inject the cached market
 * script (executeJs), so a failed load just shows the error page.
 */
public class MarketWeb extends NetWeb {

    public MarketWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new ErrorPageWebViewClient(context));
    }
}
