/*
 * Shows one followed news source as a round icon with its name. Tapping the name opens that
 * source's news list with the list's task mark and records analytics event 400019. bindData loads
 * the icon URL through Glide with a circle transform and a default placeholder. When there is no
 * URL, it decodes a bundled default photo, turns it into a circular bitmap and sets that directly.
 */
package com.dalneno.android.news.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.BitmapSaver;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

/**
 * 我的订阅的新闻源
 *
 */
public class SubscribeSourceViewHolder extends BaseViewHolder<NewsApplication> {

    private NewsSource newsSource;
    @Bind(R.id.iv_source)
    ImageView ivSource;
    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.shade)
    View shadeView;

    protected NewsApplication newsApp = (NewsApplication) AMApplication.getInstance();

    /**
     * List task mark, passed on to the navigator when the source is opened.
     */
    private ATaskMark taskMark;

    public SubscribeSourceViewHolder(View itemView, ATaskMark taskMark) {
        super(itemView);
        this.taskMark = taskMark;
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.tv_source)
    void enter() {
        NewsNavigator.openSingleSourceNews(newsSource, taskMark, null);
        application.recordGA(400019);
    }

    @Override
    public void bindData(Object data) {
        newsSource = (NewsSource) data;
        tvSource.setText(newsSource.getName());
        // TextUtils.isEmpty treats both null and "" as no icon, so either takes the default-photo
        // branch.
        if (!TextUtils.isEmpty(newsSource.getIconUrl())) {
            Glide.with(newsApp)
                    .load(newsSource.getIconUrl())
                    .centerCrop()
                    .bitmapTransform(new Transformation[]{new GlideCircleTransform(application)})
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .dontAnimate()
                    .into(ivSource);
        } else {
            // Clearing cancels a Glide request left from an earlier bind of this recycled view;
            // otherwise it could finish later and replace the default bitmap.
            Glide.clear(ivSource);
            Bitmap defaultIcon = BitmapFactory.decodeResource(newsApp.getResources(), R.drawable.defalut_source_photo);
            Bitmap bitmap = BitmapSaver.toCircleBitmap(newsApp, defaultIcon, false, 0);
            ivSource.setImageBitmap(bitmap);
        }
    }
}
