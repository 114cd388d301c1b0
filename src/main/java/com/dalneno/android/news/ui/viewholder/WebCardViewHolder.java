/*
 * Shows a news item whose body is a web page. bindData sets the card ratio to 2.25 and loads the
 * item's page URL into the NewsItemWeb view. The position given to the constructor is stored
 * publicly, with -1 before assignment.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.NewsItemWeb;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.RatioLayout;

/**
 * web链接的新闻
 */
public class WebCardViewHolder extends BaseViewHolder {

    @Bind(R.id.webView)
    NewsItemWeb newsItemWeb;
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;
    public  int position = -1;

    public WebCardViewHolder(View itemView, int position) {

        super(itemView);
        this.position = position;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object data) {

        mRatioLayout.setPicRatio(2.25f);
        BaseNewsItem newsItem = (BaseNewsItem) data;

        // With an empty or null URL nothing is loaded, so a recycled web view keeps showing the
        // page it loaded before.
        if (!TextUtils.isEmpty(newsItem.getPageUrl())) {
            newsItemWeb.loadPage(newsItem.getPageUrl());
        }

    }
}
