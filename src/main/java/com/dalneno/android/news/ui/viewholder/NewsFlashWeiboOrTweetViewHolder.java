/*
 * Shows one social post in the news flash list, with an optional translation, an image grid, and a
 * cited retweet that has its own text and images. bindItem runs each time the row is bound and
 * sets each optional block's visibility in both branches, so a recycled row does not show blocks
 * left over from the previous item. Text blocks go through the base class's toSpannedText and
 * linkifyUrls. The item is kept in weiboItem so the two click handlers can later open the post's
 * link or the retweet's link through openUrl.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.bean.WeiboNewsFlashItem;
import com.dalneno.android.news.ui.view.ninegrid.NineGridWeiboLayout;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

import java.util.List;

public class NewsFlashWeiboOrTweetViewHolder extends NewsFlashBaseViewHolder<NewsFlashItem> {

    @Bind(R.id.iv_avatar)
    ImageView iviAvatar;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.ly_translation)
    LinearLayout lyTranslation;
    @Bind(R.id.tv_content_translation)
    TextView tvContentTranslation;
    @Bind(R.id.layout_nine_grid)
    NineGridWeiboLayout nineGridWeiboLayout;
    @Bind(R.id.layout_cite)
    LinearLayout lyCite;
    @Bind(R.id.tv_cite_content)
    TextView tvCiteContent;
    @Bind(R.id.layout_cite_nine_grid)
    NineGridWeiboLayout nineGridWeiboCiteLayout;

    /**
     * Set by bindItem and read by both click handlers.
     */
    private WeiboNewsFlashItem weiboItem;

    public NewsFlashWeiboOrTweetViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindItem(NewsFlashItem baseNewsItem) {
        // Callers must pass a WeiboNewsFlashItem; any other NewsFlashItem throws
        // ClassCastException here.
        weiboItem = (WeiboNewsFlashItem) baseNewsItem;
        tvUserName.setText(weiboItem.getSocialInfoBean().getNickName());
        tvTime.setText(weiboItem.getPublishShowTime());

        String content = weiboItem.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(toSpannedText(content));
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setVisibility(View.VISIBLE);
            // Runs after setText, because linkifyUrls rebuilds the text tvContent currently holds.
            linkifyUrls(app, tvContent);
        } else {
            // GONE collapses the space, unlike the INVISIBLE used for an empty announcement title.
            tvContent.setVisibility(View.GONE);
        }

        String translate = weiboItem.getContentTranslation();
        if (!TextUtils.isEmpty(translate)) {
            // The translation is parsed as HTML but, unlike the content, is not passed to
            // linkifyUrls.
            tvContentTranslation.setText(toSpannedText(weiboItem.getContentTranslation()));
            lyTranslation.setVisibility(View.VISIBLE);
        } else {
            lyTranslation.setVisibility(View.GONE);
        }

        List<GalleryItem> imgsUrls = weiboItem.getImgList();
        // A null or empty list hides the grid; any non-empty list, even with a single GalleryItem,
        // is handed to setUrlList.
        if (imgsUrls != null && imgsUrls.size() > 0) {
            nineGridWeiboLayout.setVisibility(View.VISIBLE);
            nineGridWeiboLayout.setUrlList(imgsUrls);
        } else {
            nineGridWeiboLayout.setVisibility(View.GONE);
        }

        // The retweet's inner views are updated only when a retweet exists. With none, all of
        // lyCite is hidden and its children keep their old values out of sight.
        if (weiboItem.getRetweetBean() != null) {
            lyCite.setVisibility(View.VISIBLE);
            String citeContent = weiboItem.getRetweetBean().getContent();
            if (!TextUtils.isEmpty(citeContent)) {
                tvCiteContent.setText(toSpannedText(citeContent));
                tvCiteContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvCiteContent.setVisibility(View.VISIBLE);
                linkifyUrls(app, tvCiteContent);
            } else {
                tvCiteContent.setVisibility(View.GONE);
            }
            // Same rule as the outer grid: a null or empty list hides nineGridWeiboCiteLayout.
            List<GalleryItem> citeImgsUrls = weiboItem.getRetweetBean().getImgList();
            if (citeImgsUrls != null && citeImgsUrls.size() > 0) {
                nineGridWeiboCiteLayout.setVisibility(View.VISIBLE);
                nineGridWeiboCiteLayout.setUrlList(citeImgsUrls);
            } else {
                nineGridWeiboCiteLayout.setVisibility(View.GONE);
            }
        } else {
            lyCite.setVisibility(View.GONE);
        }

        // The avatar comes from the social info, and the default person picture covers both
        // loading and failure.
        Glide.with(app).load(weiboItem.getSocialInfoBean().getAvaterUrl())
                .centerCrop()
                .bitmapTransform(new Transformation[]{new GlideCircleTransform(application)})
                .placeholder(R.drawable.icon_comment_person_default_pic)
                .error(R.drawable.icon_comment_person_default_pic)
                .dontAnimate()
                .into(iviAvatar);
    }

    @OnClick(R.id.tv_content)
    void tvContent() {
        // Does nothing before the first bind.
        if (weiboItem == null) return;
        // recordGA is called only for style 24; posts of other styles open their link without it.
        if (weiboItem.getStyle() == 24) {
            application.recordGA(200029);
        }
        // With an empty link the tap does nothing, and openUrl swallows any failure to launch.
        if (!TextUtils.isEmpty(weiboItem.getLinkUrl()))
            openUrl(app, weiboItem.getLinkUrl());
    }

    @OnClick(R.id.tv_cite_content)
    void tvRetweetContent() {
        // The retweet is checked as well, since it may be absent.
        if (weiboItem == null || weiboItem.getRetweetBean() == null) return;
        if (!TextUtils.isEmpty(weiboItem.getRetweetBean().getLinkUrl()))
            openUrl(app, weiboItem.getRetweetBean().getLinkUrl());
    }
}
