package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The page that renders a transcoded article (render.html). When the page has loaded it reports
 * message 12, on which the article screen hands the content to the page's script; the page then
 * reports its rendering (5) and its height (6) through NewsJsBridge.
 */
public class NativeWeb extends NetWeb {

    public NativeWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new ErrorPageWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                Message msg = Message.obtain();
                msg.what = 12;
                dispatchWebMessage(msg);
            }
        });
    }
}
