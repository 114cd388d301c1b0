package com.dalneno.base.android.ui.view.web.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.dalneno.base.android.ui.view.web.MWebView;

/**
 * Base of the objects a web view exposes to its page's JavaScript. The page calls them on a
 * background thread; getHandler brings a message to the main thread and hands it to the web
 * view's screen, like MWebView.dispatchWebMessage.
 */
public abstract class BaseJsInterface {

    private final WebView webView;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (webView instanceof MWebView) {
                ((MWebView) webView).dispatchWebMessage(msg);
            }
        }
    };

    public BaseJsInterface(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public Handler getHandler() {
        return handler;
    }
}
