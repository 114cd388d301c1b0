/*
 * Shows one notice that someone replied: the replier's avatar, name and time, the reply text, and
 * the quoted target comment or reply. bindData stores the CommentReplyNoticeItem, and every click
 * handler reads that stored item. Taps on the reply parts open the reply screen with a true flag.
 * Taps on the quoted text open it with a false flag unless the target is missing or deleted. Taps
 * on the news summary parse the stored extra JSON into a news item and open the screen that
 * matches its action.
 */
package com.dalneno.android.news.ui.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.comment.bean.CommentReplyNoticeItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.json.NewsItemJsonParser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.util.NewsTextFormatter;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

import org.json.JSONObject;

/**
 * 回复我的评论.
 */
public class ReplyNoticeViewHolder extends BaseViewHolder<NewsApplication> {

    @Bind(R.id.iv_reply_user_pic)
    ImageView userPic;

    @Bind(R.id.tv_user_name)
    TextView userName;

    @Bind(R.id.tv_reply_time)
    TextView tvTime;

    @Bind(R.id.tv_reply_info)
    TextView tvReplyInfo;

    @Bind(R.id.tv_comment_info)
    TextView tvCommentInfo;

    NewsApplication app = (NewsApplication) NewsApplication.getInstance();

    CommentReplyNoticeItem replyNotice;

    public ReplyNoticeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * All four numeric view ids route to this handler. A deleted reply opens nothing.
     */
    @OnClick({2131296699, 2131297692, 2131297660, 2131297659})
    void reply() {
        if (!replyNotice.getReplyItem().isHasBeenDeleted()) {
            NewsNavigator.openReply(replyNotice.getReplyItem(), true, 0);
        }
    }

    @OnClick(R.id.tv_comment_info)
    void enterCommentDetail() {
        // Type 1 checks the target comment and type 2 checks the target reply. A missing or
        // deleted target stops the handler, and any other type opens the reply screen without a
        // check.
        if (replyNotice.getTargetType() == 1) {
            if (replyNotice.getTargetComment() == null || replyNotice.getTargetComment().isHasBeenDeleted()) {
                return;
            }
        } else if (replyNotice.getTargetType() == 2) {
            if (replyNotice.getTargetReply() == null || replyNotice.getTargetReply().isHasBeenDeleted()) {
                return;
            }
        }
        NewsNavigator.openReply(replyNotice.getReplyItem(), false, 0);
    }

    @OnClick(R.id.tv_reply_news_summary)
    void enterNewsDetail() {
        try {
            // extObject is expected to be a JSON string. A failed cast, a parse error or a null
            // action is caught by the catch below and only printed, so nothing opens.
            Object extObject = replyNotice.getExtObject();
            if (extObject != null) {
                BaseNewsItem item = new BaseNewsItem();
                NewsItemJsonParser.fillNewsItem(item, new JSONObject((String) extObject), 0L);
                // An action outside the five cases opens nothing.
                switch (item.getAction()) {
                    case "detail":
                        // Only "detail" passes the whole item extra and the layout position; the
                        // other actions pass getExtraParams and 0.
                        NewsNavigator.openArticleWithExtra(item.getNewsId(),item.getItemExtra(),getLayoutPosition());
                        break;
                    case "gallery":
                        NewsNavigator.openPictures(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                        break;
                    case "gif":
                        NewsNavigator.openGif(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                        break;
                    case "play":
                        NewsNavigator.openVideoByMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                        break;
                    case "topic":
                        NewsNavigator.openTopic(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object object) {
        this.replyNotice = (CommentReplyNoticeItem) object;
        userName.setText(replyNotice.getReplyItem().getUser().getName());
        tvTime.setText(NewsTextFormatter.formatTime(app, replyNotice.getReplyItem().getTime()));
        // A deleted reply shows the reply_deleted text in gray, and otherwise the content in
        // black. The color is set in both branches so a reused row never keeps the wrong one.
        if (replyNotice.getReplyItem().isHasBeenDeleted()) {
            tvReplyInfo.setText(R.string.reply_deleted);
            tvReplyInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
        } else {
            tvReplyInfo.setText(replyNotice.getReplyItem().getContent());
            tvReplyInfo.setTextColor(app.getResources().getColor(R.color.common_black));
        }

        // For a comment target, the quote is a bold monospace prefix followed by the content,
        // passed through Html.fromHtml. Another user's prefix is their name plus a colon. The
        // current user's prefix is the comment_reply_me string with no colon.
        if (replyNotice.getTargetType() == 1) {
            if (replyNotice.getTargetComment() != null) {
                if (replyNotice.getTargetComment().isHasBeenDeleted()) {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
                    tvCommentInfo.setText(R.string.comment_deleted);
                } else {
                    StringBuffer s = new StringBuffer();
                    //是否是自己的评论

                    if (replyNotice.getTargetComment().getUser().getUserId().equals(NewsApplication.getInstance().getCurrentUserId())) {
                        s.append("<b><tt>" + app.getResources().getString(R.string.comment_reply_me) + "</tt></b>");
                    } else {
                        s.append("<b><tt>");
                        s.append(replyNotice.getTargetComment().getUser().getName());
                        s.append(":</tt></b>");
                    }
                    s.append(replyNotice.getTargetComment().getContent());
                    tvCommentInfo.setText(Html.fromHtml(s.toString()));
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_black));
                }
            } else {
                // A missing target comment clears the quoted text.
                tvCommentInfo.setText("");
            }
        } else if (replyNotice.getTargetType() == 2) {
            if (replyNotice.getTargetReply() != null) {
                if (replyNotice.getTargetReply().isHasBeenDeleted()) {
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_gray));
                    tvCommentInfo.setText(R.string.reply_deleted);
                } else {
                    StringBuffer s = new StringBuffer();
                    //是否是自己的回复
                    if (replyNotice.getTargetReply().getUser().getUserId().equals(NewsApplication.getInstance().getCurrentUserId())) {
                        s.append("<b><tt>" + app.getResources().getString(R.string.comment_reply_me) + "</tt></b>");
                    } else {
                        s.append("<b><tt>");
                        s.append(replyNotice.getTargetReply().getUser().getName());
                        s.append(":</tt></b>");
                    }
                    // For a reply target, an at-sign, the target user's name and a space go
                    // between the prefix and the content. For example: the bold name and colon,
                    // then the at-sign and the target name, then the reply text.
                    if (replyNotice.getTargetReply().getTargetUser() != null) {
                        s.append("@");
                        s.append(replyNotice.getTargetReply().getTargetUser().getName());
                        s.append(" ");
                    }
                    s.append(replyNotice.getTargetReply().getContent());
                    tvCommentInfo.setText(Html.fromHtml(s.toString()));
                    tvCommentInfo.setTextColor(app.getResources().getColor(R.color.common_black));
                }
            } else {
                // A missing target reply clears the quoted text.
                tvCommentInfo.setText("");
            }
        }

        // The avatar request is tied to the application context, not to the view. It is cropped to
        // a circle and uses the default person picture as both placeholder and error image.
        Glide.with(NewsApplication.getInstance())
                .load(replyNotice.getReplyItem().getUser().getHeadImg())
                .centerCrop()
                .transform(new GlideCircleTransform(NewsApplication.getInstance()))
                .placeholder(R.drawable.icon_comment_person_default_pic)
                .error(R.drawable.icon_comment_person_default_pic)
                .dontAnimate()
                .into(userPic);
    }
}
