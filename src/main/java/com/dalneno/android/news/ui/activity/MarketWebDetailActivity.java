/*
 * Extends the common web screen to run the market script saved in shared preferences on its web
 * view. dispatchMessage injects the script once when a message with what 4 reports arg1 above 30,
 * e.g. a first 45 injects and a later 80 does not, and again on every market reload message.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Message;
import android.text.TextUtils;

import com.dalneno.android.news.R;

/**
 * 页面加载进度超过30或收到重载消息时注入缓存的JS
 */
public class MarketWebDetailActivity extends CommonWebActivity {

    boolean hasReloaded;

    @Override
    protected void parseIntent() {
        super.parseIntent();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 4:
                if (msg.arg1 > 30 && !hasReloaded) {
                    hasReloaded = true;
                    injectMarketJs();
                }
                break;

            case R.id.msg_market_reload_js:
                injectMarketJs();
                break;
        }
    }

    private void injectMarketJs() {
        if (mWebView != null) {
            String js = app.getNewsSharedPrefManager().getMarketJsContent();
            // Nothing runs when no script is stored or when mWebView is null.
            if (!TextUtils.isEmpty(js)) {
                mWebView.executeJs(js);
            }
        }
    }

}
