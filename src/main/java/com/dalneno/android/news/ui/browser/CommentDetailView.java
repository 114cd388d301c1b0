package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * The comment at the head of its detail: author, time and text. A tap on the text asks
 * the screen for a reply to the comment (msg_comment_notify_add), unless it was deleted. The host
 * sets the content layout and binds the views before bindData.
 */
public class CommentDetailView extends CommonInfoView<NewsApplication> {

    @Bind(R.id.iv_comment_user_pic)
    ImageView userPic;
    @Bind(R.id.tv_comment_user_name)
    TextView userName;
    @Bind(R.id.tv_comment_time)
    TextView time;
    @Bind(R.id.tv_comment_content)
    TextView content;

    private CommentItem commentItem;

    public CommentDetailView(Context context) {
        super(context);
    }

    public CommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setContentLayout(int layoutId) {
        super.setContentLayout(layoutId);
    }

    /**
     * Shows the comment. The list mark and origin code tell where the comment was opened from;
     * the header shows the comment alone, the same from everywhere.
     */
    public void bindData(CommentItem commentItem, GetCommentListTaskMark listTaskMark, int originCode) {
        this.commentItem = commentItem;
        CommentAdapter.bindComment(app, commentItem, userPic, userName, time, content);
    }

    @OnClick(R.id.tv_comment_content)
    void reply() {
        if (commentItem != null && !commentItem.isHasBeenDeleted()) {
            CommentBrowserView.notifyHost(this, R.id.msg_comment_notify_add);
        }
    }
}
