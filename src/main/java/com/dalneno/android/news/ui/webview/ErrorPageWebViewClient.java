/*
 * Loads the bundled empty asset page in place of a page that failed to load. When the view is an
 * MWebView, it also sends that view a message with what 7 so the host can react to the failure.
 */
package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import com.dalneno.base.android.ui.view.web.MWebView;
import com.dalneno.base.android.ui.view.web.base.BaseWebViewClient;

public class ErrorPageWebViewClient extends BaseWebViewClient {

    public ErrorPageWebViewClient(Context context) {
        super(context);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The base handling runs first, and only then is the failed page replaced, so the view
        // ends on the asset page.
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.loadUrl("file:///android_asset/web/empty.html");
        if (view instanceof MWebView) {
            Message msg = Message.obtain();
            msg.what = 7;
            ((MWebView) view).dispatchWebMessage(msg);
        }
    }
}
