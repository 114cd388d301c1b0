package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.util.NewsTextFormatter;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.glide.GlideCircleTransform;

/**
 * The rows of a comment or reply list: the author's head image and name, the time and the text.
 * What a tap does depends on where the list stands (the type):
 * <ul>
 * <li>TYPE_PREVIEW, the few comments under an article: the screen opens the whole list
 * (msg_comment_item_click);</li>
 * <li>TYPE_LIST and TYPE_VIDEO, the comment list page and the video's comments: the comment's
 * detail with its replies;</li>
 * <li>TYPE_REPLY, the replies in a comment's detail: a reply to that reply.</li>
 * </ul>
 * The origin code goes with the opened screen. Deleted comments open nothing.
 */
public class CommentAdapter extends BaseBrowserAdapter {

    public static final int TYPE_PREVIEW = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_REPLY = 3;

    private final int type;
    private final int originCode;

    public CommentAdapter(Context context, DataSource dataSource, ATaskMark taskMark, int type, int originCode) {
        super(context, dataSource, taskMark);
        this.type = type;
        this.originCode = originCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Shows a comment or reply in the views of a comment row, which the comment detail's header
     * has too. A reply to another reply starts with "@" and that reply's author.
     */
    static void bindComment(NewsApplication app, CommentItem item, ImageView userPic, TextView userName,
                            TextView time, TextView content) {
        if (item.getUser() != null) {
            userName.setText(item.getUser().getName());
            Glide.with(app).load(item.getUser().getHeadImg()).centerCrop()
                    .bitmapTransform(new GlideCircleTransform(app))
                    .placeholder(R.drawable.icon_comment_person_default_pic)
                    .error(R.drawable.icon_comment_person_default_pic)
                    .dontAnimate()
                    .into(userPic);
        } else {
            userName.setText("");
            userPic.setImageResource(R.drawable.icon_comment_person_default_pic);
        }
        time.setText(NewsTextFormatter.formatTime(app, item.getTime()));
        if (item.isHasBeenDeleted()) {
            content.setTextColor(app.getResources().getColor(R.color.common_gray));
            content.setText(item instanceof ReplyItem ? R.string.reply_deleted : R.string.comment_deleted);
            return;
        }
        content.setTextColor(app.getResources().getColor(R.color.common_black));
        if (item instanceof ReplyItem && ((ReplyItem) item).getTargetReplyId() > 0
                && ((ReplyItem) item).getTargetUser() != null) {
            content.setText(app.getString(R.string.comment_reply_to,
                    ((ReplyItem) item).getTargetUser().getName(), item.getContent()));
        } else {
            content.setText(item.getContent());
        }
    }

    public class CommentViewHolder extends BaseViewHolder<NewsApplication> {

        @Bind(R.id.iv_comment_user_pic)
        ImageView userPic;
        @Bind(R.id.tv_comment_user_name)
        TextView userName;
        @Bind(R.id.tv_comment_time)
        TextView time;
        @Bind(R.id.tv_comment_content)
        TextView content;

        private CommentItem comment;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
        }

        @Override
        public void bindData(Object item) {
            comment = (CommentItem) item;
            bindComment(application, comment, userPic, userName, time, content);
        }

        private void open() {
            if (comment == null || !canClick()) {
                return;
            }
            if (type == TYPE_PREVIEW) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_comment_item_click;
                sendMessage(msg);
            } else if (comment.isHasBeenDeleted()) {
                return;
            } else if (type == TYPE_REPLY) {
                NewsNavigator.openReply((ReplyItem) comment, true, originCode);
            } else {
                NewsNavigator.openComment(comment, false, originCode);
            }
        }
    }
}
