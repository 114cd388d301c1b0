package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dalneno.android.news.ui.webview.callback.WebCall;

/**
 * The coin-circle upload form. When the form asks for a file, the host screen picks it
 * (WebCall) and hands the chosen image back to the page.
 */
public class CoinCircleUploadWeb extends NetWeb {

    private WebCall webCall;

    public CoinCircleUploadWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new ProgressChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (webCall == null) {
                    return false;
                }
                webCall.openFileChooser(filePathCallback);
                return true;
            }
        });
    }

    public void setWebCall(WebCall webCall) {
        this.webCall = webCall;
    }
}
