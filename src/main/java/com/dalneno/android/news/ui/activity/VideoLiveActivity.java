/*
 * Shows a live stream in a web view, with a no-network panel shown in place of the content.
 * onCreate binds views and loads a fixed stream address only if the network check passes.
 * Otherwise the panel stays until its refresh button is tapped while a connection is available,
 * which hides it and loads the same address.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

public class VideoLiveActivity extends BaseActivity {

        @Bind(R.id.webView)NetWeb mWebView;
        @Bind(R.id.no_network) LinearLayout lyNoNetWork;
        @Bind(R.id.toolbar_title)Button toolbarTitle;

        private String streamUrl;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_common_web);
                ButterKnife.bind(this);

                loadStream();
        }

        private void loadStream() {
                // streamUrl is set before the network check so that clickToCheckNetWork can retry
                // with it later.
                streamUrl =  "http://video.metrotvnews.com/streaming/";
                if (checkNetwork()) {
                        mWebView.loadPage(streamUrl);
                }
        }

        @OnClick(R.id.back)
        void closeActivity() {
                finish();
        }

        @OnClick(R.id.network_fresh)
        void clickToCheckNetWork() {
                // With no network the tap does nothing and the panel stays visible.
                if (!NetworkChecker.isNetworkAvailable()) {
                        return;
                }
                lyNoNetWork.setVisibility(View.GONE);
                mWebView.loadPage(streamUrl);
        }

        /**
         * Returns whether a network is available and syncs the panel's visibility with that
         * result.
         */
        private boolean checkNetwork() {
                if (!NetworkChecker.isNetworkAvailable()) {
                        lyNoNetWork.setVisibility(View.VISIBLE);
                        return false;
                } else {
                        lyNoNetWork.setVisibility(View.GONE);
                }
                return true;
        }
}
