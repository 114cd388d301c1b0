/*
 * Shows one system notice: a title, an optional thumbnail inside a ratio layout, optional content
 * text, the publish time, and a detail row. The detail row is visible only when the item has a
 * detail URL. Tapping it records analytics event 400047 and opens that URL as a web page with an
 * empty title. bindData must run before a tap, since lookOverDetail reads the item stored by it.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.RatioLayout;

public class SystemInformsViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.iv_thumbnail)
    ImageView ivThumbnail;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;
    @Bind(R.id.ly_occupied)
    LinearLayout lyOccupied;

    SystemInformsItem systemInformsItem;
    /**
     * Application singleton cast to the news application, used here for analytics.
     */
    NewsApplication newsApp = (NewsApplication) NewsApplication.getInstance();

    public SystemInformsViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

    }

    @OnClick(R.id.ly_occupied)
    void lookOverDetail() {

        // This is reachable only when bindData made the row visible, which requires a non-empty
        // detail URL.
        newsApp.recordGA(400047);
        //跳转到详情页web
        NewsNavigator.openWebPage("", systemInformsItem.getDetailUrl(), false, 0);
    }

    @Override
    public void bindData(Object data) {

        // The ratio is applied on every bind so a recycled holder always gets the same thumbnail
        // proportion.
        mRatioLayout.setPicRatio(2);

        systemInformsItem = (SystemInformsItem) data;

        tvTitle.setText(systemInformsItem.getTitle());

        if (!TextUtils.isEmpty(systemInformsItem.getThumbnaillUrl())) {
            mRatioLayout.setVisibility(View.VISIBLE);
            Glide.with(application)
                    .load(systemInformsItem.getThumbnaillUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.shape_circle_corner_defalut_image_bg)
                    .error(R.drawable.shape_circle_corner_defalut_image_bg)
                    .into(ivThumbnail);

        } else {
            // The whole ratio layout is hidden, not just the image, so no empty image area is
            // left.
            mRatioLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(systemInformsItem.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(systemInformsItem.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        tvTime.setText(systemInformsItem.getPublicTime());

        // Hiding the row when there is no URL keeps lookOverDetail from being reached without a
        // URL.
        if (!TextUtils.isEmpty(systemInformsItem.getDetailUrl())) {
            lyOccupied.setVisibility(View.VISIBLE);
        } else {
            lyOccupied.setVisibility(View.GONE);
        }

    }


}
