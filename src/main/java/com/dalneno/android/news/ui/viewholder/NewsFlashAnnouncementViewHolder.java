/*
 * Shows one announcement entry in the news flash list. bindItem fills in the source name, publish
 * time, HTML title and circular source icon, and keeps the item so a later tap can open it. The
 * title goes through the base class's toSpannedText and then linkifyUrls, which turn the HTML into
 * styled text with yellow tappable links. Taps on the name, time or content all reach tvContent,
 * which calls recordGA with a fixed code and then opens the item's page URL through NewsNavigator.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AnnouncementNewsFlashItem;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

public class NewsFlashAnnouncementViewHolder extends NewsFlashBaseViewHolder<BaseNewsItem> {

    @Bind(R.id.iv_avatar)
    ImageView iviAvatar;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_content)
    TextView tvContent;

    /**
     * Set only by bindItem and null until the first bind; tvContent checks it before navigating.
     */
    private AnnouncementNewsFlashItem announcement;

    public NewsFlashAnnouncementViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick({R.id.tv_content, R.id.tv_time, R.id.tv_user_name})
    void tvContent() {
        // A tap that arrives before any item is bound does nothing.
        if (announcement == null) return;
        application.recordGA(200030);
        // Passes an empty first argument, the item's page URL and id, and the fixed values 3 and
        // true, exactly as NewsNavigator expects them.
        NewsNavigator.openWebPageWithCache("", announcement.getPageUrl(), announcement.getId(), 3, true);
    }

    @Override
    public void bindItem(BaseNewsItem baseNewsItem) {
        // Callers must pass an AnnouncementNewsFlashItem; any other BaseNewsItem throws
        // ClassCastException here.
        announcement = (AnnouncementNewsFlashItem) baseNewsItem;
        tvUserName.setText(announcement.getNewsSource().getName());
        tvTime.setText(announcement.getPublishShowTime());
        String announcementTitle = announcement.getTitle();
        // linkifyUrls has to run after setText, because it rebuilds whatever text the view holds
        // at that moment.
        if (!TextUtils.isEmpty(announcementTitle)) {
            tvContent.setText(toSpannedText(announcementTitle));
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setVisibility(View.VISIBLE);
            linkifyUrls(app, tvContent);
        } else {
            // INVISIBLE, not GONE, so the content view still takes up its space in the layout when
            // there is no title.
            tvContent.setVisibility(View.INVISIBLE);
        }
        // Loads the source icon cropped to a circle. The default person picture shows while
        // loading and on error, and dontAnimate sets the result without a transition.
        Glide.with(app).load(announcement.getNewsSource().getIconUrl())
                .centerCrop()
                .bitmapTransform(new Transformation[]{new GlideCircleTransform(application)})
                .placeholder(R.drawable.icon_comment_person_default_pic)
                .error(R.drawable.icon_comment_person_default_pic)
                .dontAnimate()
                .into(iviAvatar);
    }
}
