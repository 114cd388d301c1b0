/*
 * Bottom-tab fragment that shows a market page in a MarketWeb view when the network is up, and a
 * tappable no-network panel when it is not. A load is tried when the view is created and again on
 * each tap of that panel. Messages can also run a script stored in shared preferences inside the
 * page.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.MarketWeb;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.fragments.BottomTabBaseFragment;

public class MarketFragment extends BottomTabBaseFragment<NewsApplication> {

    @Bind(R.id.webView)
    MarketWeb mWebView;
    @Bind(R.id.no_network)
    LinearLayout lyNoNetWork;

    /**
     * Ensures the message-code-4 path runs the stored script at most once for this fragment
     * instance.
     */
    private boolean hasAutoReloaded;

    @Override
    protected View createContentView(LayoutInflater layoutInflater) {
        View mainView = View.inflate(getContext(), R.layout.fragment_market, null);
        ButterKnife.bind(this, mainView);
        // Runs after bind, because checkNetwork and loadUrl use the bound views.
        loadIfNetworkAvailable();
        return mainView;
    }

    private void loadIfNetworkAvailable() {
        if (checkNetwork()) {
            loadUrl();
        }
    }

    private void loadUrl() {

        if (mWebView == null) {
            return;
        }

        if (StringUtil.isEmpty("https://open.feixiaohao.com/")) {
            // 如果是访问地址为空，则读取本地的404页面
            mWebView.loadPage("file:///android_asset/web/error/404.htm");
            return;
        }

        String url = "https://open.feixiaohao.com/";

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        if (!StringUtil.isEmpty(url)) {
            mWebView.loadPage(url);
        } else {
            // 如果地址为空，这里再进行判断
            mWebView.loadPage("file:///android_asset/web/error/404.htm");
        }
    }

    private boolean checkNetwork() {
        // The panel's visibility follows each check, so a successful retry hides it again.
        if (!NetworkChecker.isNetworkAvailable()) {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        }
        lyNoNetWork.setVisibility(View.GONE);
        return true;
    }

    @OnClick(R.id.no_network)
    void clickNoNetWork() {
        loadIfNetworkAvailable();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Message code 4 with an arg1 above 30 runs the script once. msg_market_reload_js runs it
        // on every such message.
        if (msg.what == 4) {
            if (msg.arg1 > 30 && !hasAutoReloaded) {
                hasAutoReloaded = true;
                loadCachedUrl();
            }
        } else if (msg.what == R.id.msg_market_reload_js) {
            loadCachedUrl();
        }
    }

    private void loadCachedUrl() {
        if (mWebView == null) {
            return;
        }

        // The stored value is run as script in the current page, not loaded as a URL. An empty
        // value does nothing.
        String cacheUrl = application.getNewsSharedPrefManager().getMarketJsContent();
        if (!TextUtils.isEmpty(cacheUrl)) {
            mWebView.executeJs(cacheUrl);
        }
    }

}
