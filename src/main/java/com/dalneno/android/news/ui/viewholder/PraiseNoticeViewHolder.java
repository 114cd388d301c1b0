/*
 * Shows a notice that someone praised a comment or reply. bind fills in the praiser's name and
 * circular avatar, the notice time, and a summary of the praised text. The two click handlers open
 * either that comment or reply, or the news item it belongs to. The target type picks the path in
 * both bind and enterCommentDetail: 1 uses the target comment, 2 the target reply, and other
 * values leave the summary untouched. The summary is built as an HTML string, with user text
 * escaped by htmlText, and then parsed with Html.fromHtml.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.comment.bean.PraiseNoticeItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.util.NewsTextFormatter;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

import org.json.JSONObject;

public class PraiseNoticeViewHolder extends BaseViewHolder<NewsApplication> {

    /**
     * Taken from NewsApplication.getInstance in the constructor and used for resources and time
     * formatting.
     */
    NewsApplication app;

    @Bind(R.id.iv_praise_user_pic)
    ImageView userPic;

    @Bind(R.id.tv_user_name)
    TextView userName;

    @Bind(R.id.tv_praise_time)
    TextView tvTime;

    @Bind(R.id.iv_praise)
    ImageView praise;

    @Bind(R.id.tv_comment_info)
    TextView tvCommentInfo;

    /**
     * Set by bind and read by both click handlers.
     */
    PraiseNoticeItem noticeItem;

    public PraiseNoticeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        app = (NewsApplication) NewsApplication.getInstance();
    }

    /**
     * Requires bind to have run first, because noticeItem is dereferenced directly.
     */
    @OnClick(2131297588)
    public void enterCommentDetail() {
        // A missing or deleted target makes the tap do nothing; the false and 0 arguments are
        // passed on to NewsNavigator as they are.
        if (noticeItem.getTargetType() == 1) {
            if (noticeItem.getTargetComment() != null && !noticeItem.getTargetComment().isHasBeenDeleted())
                NewsNavigator.openComment(noticeItem.getTargetComment(), false, 0);
        } else if (noticeItem.getTargetType() == 2) {
            if (noticeItem.getTargetReply() != null && !noticeItem.getTargetReply().isHasBeenDeleted())
                NewsNavigator.openReply(noticeItem.getTargetReply(), false, 0);
        }
    }

    /**
     * Any failure is caught below and only printed: a non-String extObject, malformed JSON, a null
     * action or a missing itemExtra.
     */
    @OnClick(2131297655)
    void enterNewsDetail() {
        try {
            Object extObject = noticeItem.getExtObject();
            if (extObject != null) {
                BaseNewsItem newsItem = new BaseNewsItem();
                // fillNewsItem fills the empty BaseNewsItem from the JSON; the 0L argument is
                // passed as given.
                NewsItemJsonParser.fillNewsItem(newsItem, new JSONObject((String) extObject), 0L);
                // Only the five listed actions navigate; any other action string falls through and
                // nothing happens.
                switch (newsItem.getAction()) {
                    case "detail":
                        // detail is the only case that passes the whole item extra and this row's
                        // layout position; the other cases pass the extra params and 0.
                        NewsNavigator.openArticleWithExtra(newsItem.getNewsId(), newsItem.getItemExtra(), getLayoutPosition());
                        break;
                    case "topic":
                        NewsNavigator.openTopic(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                    case "gif":
                        NewsNavigator.openGif(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                    case "gallery":
                        NewsNavigator.openPictures(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                    case "play":
                        NewsNavigator.openVideoByMap(newsItem.getNewsId(), newsItem.getItemExtra().getExtraParams(), 0);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf maps null to "null", so this never returns null. htmlEncode escapes
     * characters such as < and &, so "a<b" becomes "a&lt;b" and stays plain text when the summary
     * is parsed.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    public void bind(Object object) {
        noticeItem = (PraiseNoticeItem) object;
        // Set on every bind, so the praise icon always shows the selected image.
        praise.setImageResource(R.drawable.icon_item_praise_select);
        tvTime.setText(NewsTextFormatter.formatTime(app, noticeItem.getTime()));
        if (noticeItem.getTargetType() == 1) {
            if (noticeItem.getTargetComment() != null) {
                // A deleted comment shows a fixed string in gray; the other branch resets the
                // color to black, so a recycled row does not stay gray.
                if (noticeItem.getTargetComment().isHasBeenDeleted()) {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
                    tvCommentInfo.setText(R.string.comment_deleted);
                } else {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_black));
                    StringBuffer sbCommentInfo = new StringBuffer();
                    // When the author is the current user, a label from resources replaces the
                    // name, so it is appended without htmlText.
                    if (noticeItem.getTargetComment().getUser().getUserId().equals(NewsApplication.getInstance().getCurrentUserId())) {
                        sbCommentInfo.append("<b><tt>" + app.getResources().getString(R.string.comment_reply_me) + "</tt></b>");
                    } else {
                        // For example, the name Ann with the content Hi gives
                        // <b><tt>Ann:</tt></b>Hi, which renders as a bold monospace "Ann:"
                        // followed by Hi.
                        sbCommentInfo.append("<b><tt>").append(htmlText(noticeItem.getTargetComment().getUser().getName())).append(":</tt></b>");
                    }
                    sbCommentInfo.append(htmlText(noticeItem.getTargetComment().getContent()));
                    tvCommentInfo.setText(Html.fromHtml(sbCommentInfo.toString()));
                }
            } else {
                tvCommentInfo.setText("");
            }
        } else if (noticeItem.getTargetType() == 2) {
            // Type 2 mirrors type 1 for replies, using the reply_deleted string and an optional
            // @target user.
            if (noticeItem.getTargetReply() != null) {
                if (noticeItem.getTargetReply().isHasBeenDeleted()) {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
                    tvCommentInfo.setText(R.string.reply_deleted);
                } else {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_black));
                    StringBuffer sbCommentInfo = new StringBuffer();
                    if (noticeItem.getTargetReply().getUser().getUserId().equals(NewsApplication.getInstance().getCurrentUserId())) {
                        sbCommentInfo.append("<b><tt>" + app.getResources().getString(R.string.comment_reply_me) + "</tt></b>");
                    } else {
                        sbCommentInfo.append("<b><tt>").append(htmlText(noticeItem.getTargetReply().getUser().getName())).append(":</tt></b>");
                    }
                    if (noticeItem.getTargetReply().getTargetUser() != null) {
                        // For example, a reply to Bob adds "@Bob " between the author label and
                        // the reply text.
                        sbCommentInfo.append("@").append(htmlText(noticeItem.getTargetReply().getTargetUser().getName())).append(" ");
                    }
                    sbCommentInfo.append(htmlText(noticeItem.getTargetReply().getContent()));
                    tvCommentInfo.setText(Html.fromHtml(sbCommentInfo.toString()));
                }
            } else {
                tvCommentInfo.setText("");
            }
        }
        // Without a praise user, the name is cleared and Glide.clear cancels any pending load into
        // userPic before the default picture is set, so an earlier request cannot overwrite it.
        if (noticeItem.getPraiseUser() != null) {
            userName.setText(noticeItem.getPraiseUser().getName());
            Glide.with(NewsApplication.getInstance()).load(noticeItem.getPraiseUser().getHeadImg()).centerCrop()
                    .bitmapTransform(new Transformation[]{new GlideCircleTransform(NewsApplication.getInstance())})
                    .placeholder(R.drawable.icon_comment_person_default_pic)
                    .error(R.drawable.icon_comment_person_default_pic)
                    .dontAnimate()
                    .into(userPic);
        } else {
            userName.setText("");
            Glide.clear(userPic);
            userPic.setImageResource(R.drawable.icon_comment_person_default_pic);
        }
    }
}
