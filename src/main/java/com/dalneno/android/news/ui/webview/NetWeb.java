package com.dalneno.android.news.ui.webview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.web.MWebView;

/**
 * The app's web view for pages from the network, and the base of its other web views. JavaScript
 * runs, the page reaches the app through NewsJsBridge, a failed load shows the local error page
 * (NewsWebViewClient). The screen that shows it hears, through dispatchWebMessage: 1 a page starts
 * loading, 4 the progress (arg1, percent), 2 the page has finished (obj, its title), 7 the load
 * failed.
 */
public class NetWeb extends MWebView {

    /**
     * The name under which the page's JavaScript finds NewsJsBridge.
     */
    static final String JS_BRIDGE_NAME = "NewsJsBridge";

    /**
     * Scroll depth in px from which the detail screen shows its head bar; 0 while nobody listens.
     */
    private int scrollThreshold;
    private boolean headBarShown;

    public NetWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new NewsJsBridge(this), JS_BRIDGE_NAME);
        setWebViewClient(new NewsWebViewClient(context));
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Loads the page and tells the screen that loading starts.
     */
    public void loadPage(String url) {
        Message msg = Message.obtain();
        msg.what = 1;
        dispatchWebMessage(msg);
        loadUrl(url);
    }

    /**
     * Runs a script in the loaded page.
     */
    public void executeJs(String script) {
        evaluateJavascript(script, null);
    }

    /**
     * Makes the page's scrolling drive the detail screen like the transcoded article does: a
     * scroll down reports msg_article_fragment_content_scrolled (the read reward checks), and
     * crossing the threshold shows or hides the head bar.
     */
    public void setScrollListener(int threshold) {
        this.scrollThreshold = threshold;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollThreshold <= 0) {
            return;
        }
        NewsApplication app = (NewsApplication) NewsApplication.getInstance();
        if (t - oldt > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            app.handleMobEmptyMessage(R.id.msg_article_fragment_content_scrolled);
        }
        if (t >= scrollThreshold && !headBarShown) {
            headBarShown = true;
            app.handleMobEmptyMessage(R.id.msg_detail_head_bar_visible_on_scroll);
        } else if (t < scrollThreshold && headBarShown) {
            headBarShown = false;
            app.handleMobEmptyMessage(R.id.msg_detail_head_bar_gone_on_scroll);
        }
    }

    /**
     * Ends the view for good: the page stops, the bridge goes and the view leaves its parent
     * before it is destroyed.
     */
    public void destroyWeb() {
        stopLoading();
        removeJavascriptInterface(JS_BRIDGE_NAME);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * Reports the loading progress to the screen as message 4.
     */
    protected class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Message msg = Message.obtain();
            msg.what = 4;
            msg.arg1 = newProgress;
            dispatchWebMessage(msg);
        }
    }
}
