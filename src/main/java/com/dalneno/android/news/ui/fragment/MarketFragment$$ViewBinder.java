/*
 * Binds MarketFragment's web view and its no-network panel from the layout, and makes a tap on the
 * panel call clickNoNetWork. unbind clears both fields.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.MarketWeb;

public class MarketFragment$$ViewBinder<T extends MarketFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.no_network, "field 'lyNoNetWork' and method 'clickNoNetWork'");
        target.lyNoNetWork = finder.castView(view, R.id.no_network, "field 'lyNoNetWork'");
        // DebouncingOnClickListener ignores repeated taps that arrive before it re-enables itself,
        // so a quick burst of taps triggers one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNoNetWork();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.lyNoNetWork = null;
    }
}
