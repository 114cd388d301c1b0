/*
 * Shows one comment with its replies and lets the user reply to it. onCreate takes the comment id
 * from the intent's data URI, then looks the comment up in the comment module's cache. A hit fills
 * the reply list and the detail at once. A miss starts a network request whose result returns
 * through receiveResult, which reads the cache again. Replies are typed in a CommentInputDialog
 * opened from the input bar, the add message or the showKeyboard extra. dispatchTouchEvent closes
 * the screen on a downward drag that starts with the reply list at its top, and finish always adds
 * a slide-to-bottom exit animation.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.task.mark.GetCommentItemTaskMark;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.comment.util.CommentKeyUtil;
import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.CommentSubmitter;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.browser.CommentAdapter;
import com.dalneno.android.news.ui.browser.CommentDetailView;
import com.dalneno.android.news.ui.browser.ReplyBrowserView;
import com.dalneno.android.news.ui.dialog.CommentInputDialog;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.AActivity;

public class CommentDetailActivity extends BaseActivity implements TaskResultListener {
    @Bind(R.id.head_layout)
    View headLayout;
    @Bind(R.id.contentPanel)
    ViewGroup contentPanelLayout;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.back)
    ImageButton ibBack;
    @Bind(R.id.share_and_favourites)
    View commonDetailBottomBar;
    @Bind(R.id.comment_detail_layout)
    CommentDetailView commentDetailLayout;
    @Bind(R.id.reply_browser_view)
    ReplyBrowserView replyBrowserView;
    @Bind(R.id.reply_title)
    View replyTitle;
    @Bind(R.id.et_detail_bottom_bar_input)
    TextView etInput;

    private BrowserHelper statusView;
    private GetCommentItemTaskMark commentItemTaskMark;

    private long commentId;
    private long newsItemId;
    private CommentItem commentItem;
    private boolean showKeyboard;
    /**
     * Set when the screen opens to answer a specific reply. openReplyInput uses it once and then
     * clears it, so later replies address the comment.
     */
    private ReplyItem replyItem;
    /**
     * Stays -1 unless the "originCode" extra is given, and is passed on to
     * commentDetailLayout.bindData.
     */
    public int originCode = -1;

    /**
     * Y of the previous touch event, in whole pixels. The gesture code in dispatchTouchEvent
     * compares each event against it.
     */
    private int lastTouchY;
    private boolean hasMoved;
    private boolean canPullClose;
    private ViewConfiguration viewConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
        initHelpers();
        readIntentExtras();
        initViews();
        if (commentItem != null) {
            showReplyList();
            showCommentDetail();
        } else {
            loadComment();
        }
    }

    private void initHelpers() {
        // This runs before readIntentExtras, so commentId is still 0 here. readIntentExtras
        // fetches the task mark again with the real id.
        viewConfiguration = ViewConfiguration.get(this);
        commentItemTaskMark = app.getCommentModule().getTaskMarkPool().getCommentItemTaskMark(commentId);
        statusView = new BrowserHelper();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Extras are read only when the intent carries a data URI. ContentUris.parseId takes the
        // URI's last path segment as the id, so a path ending in /42 gives 42.
        if (intent != null && intent.getData() != null) {
            commentId = ContentUris.parseId(intent.getData());
            newsItemId = intent.getLongExtra("newsItemId", -1);
            showKeyboard = intent.getBooleanExtra("showKeyboard", false);
            replyItem = (ReplyItem) getIntent().getSerializableExtra("replyItem");
            originCode = intent.getIntExtra("originCode", -1);
        }
        commentItemTaskMark = app.getCommentModule().getTaskMarkPool().getCommentItemTaskMark(commentId);

        // Leaves commentItem null on a cache miss, which makes onCreate call loadComment instead
        // of showing content.
        loadCommentItem();
    }

    private void loadCommentItem() {
        long key = CommentKeyUtil.getCacheKey(commentItemTaskMark, commentId);
        // The cache key is derived from both the task mark and the comment id, and a miss leaves
        // commentItem null.
        commentItem = app.getCommentModule().getCommentCache().getItem(key);
    }

    /**
     * Requires a non-null commentItem. The content layout is set and bound before bindData so that
     * bindData finds its child views.
     */
    private void showCommentDetail() {
        GetCommentListTaskMark commentListTaskMark = app.getCommentModule().getTaskMarkPool().getCommentListTaskMark(commentItem.getObjectId());
        commentDetailLayout.setContentLayout(R.layout.view_comment_detial);
        ButterKnife.bind(commentDetailLayout);
        commentDetailLayout.bindData(commentItem, commentListTaskMark, originCode);

        if (showKeyboard) {
            openReplyInput();
        }
    }

    private void initViews() {
        toolbarTitle.setText(R.string.comment_detail_title);
        ibBack.setImageResource(R.drawable.reply_close);
        // The status helper covers contentPanelLayout, and its retry click runs loadComment again.
        statusView.attach(contentPanelLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComment();
            }
        });
    }

    private void loadComment() {
        // Without a network no request is sent, and an error with code 8 is shown. With one, the
        // result comes back to receiveResult because this activity is passed as the listener.
        if (NetworkChecker.isNetworkAvailable()) {
            statusView.showLoading();
            app.getCommentModule().getServiceWraper().requestCommentItem(this, commentItemTaskMark, newsItemId, commentId);
        } else {
            statusView.showError(new ActionException(8, ""));
        }
    }

    private void showReplyList() {
        replyBrowserView.initData(commentItem, CommentAdapter.TYPE_REPLY, -1);
        replyBrowserView.setHeaderView(headLayout);
        if (replyBrowserView.getDataAdapter().getItemCount() == 0) {
            replyTitle.setVisibility(View.GONE);
        } else {
            replyTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.msg_comment_notify_add:
                app.recordGA(300028);
                openReplyInput();
                break;
            case R.id.msg_comment_close_comment_detail:
                finish();
                break;
            case R.id.msg_comment_delete_success:
                finish();
                break;
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_reply_delete_success:
                // Title visibility is set from the item count before replyBrowserView handles the
                // message, so it reflects the list as it was before this reply change.
                if (replyBrowserView.getDataAdapter().getItemCount() == 0) {
                    replyTitle.setVisibility(View.GONE);
                } else {
                    replyTitle.setVisibility(View.VISIBLE);
                }
                if (replyBrowserView != null)
                    replyBrowserView.handleMessage(msg);
                break;
            case R.id.msg_comment_empty:
                replyTitle.setVisibility(View.GONE);
                break;
            case R.id.msg_comment_show_content:
                replyTitle.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.et_detail_bottom_bar_input)
    public void submitReply() {
        app.recordGA(300028);
        openReplyInput();
    }

    private void openReplyInput() {
        // Nothing opens until the comment and its user are loaded. The reply id is 0 when
        // answering the comment itself.
        if (commentItem == null || commentItem.getUser() == null) return;
        GetReplyListTaskMark replyListTaskMark = app.getCommentModule().getTaskMarkPool().getReplyListTaskMark(commentItem.getCommentId());
        CommentSubmitter commentSubmitter = new CommentSubmitter(app, 1, commentItem.getObjectId(), commentItem.getCommentId(), null == replyItem ? 0 : replyItem.getReplyId(), replyListTaskMark);
        CommentInputDialog commentInputDialog = new CommentInputDialog();
        // The hint is the stock reply text for the comment, or "@" plus the user's name when
        // answering a specific reply.
        commentInputDialog.setCallback(etInput, null == replyItem ? getString(R.string.comment_reply_hit) : "@" + replyItem.getUser().getName(), commentSubmitter);
        // The dialog is shown on whatever activity app.getMWindowToken returns, and only if that
        // is non-null.
        AActivity activity = (AActivity) app.getMWindowToken();
        if (null != activity) {
            commentInputDialog.show(activity.getSupportFragmentManager(), "");
        }
        replyItem = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Because this override is called for every close path here, each one ends with the
        // slide-to-bottom exit.
        overridePendingTransition(0, R.anim.slide_bottom_exit);
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException eAction, Object o) {
        // Only results for this comment's task mark are handled. Status 0 rereads the cache and
        // closes the screen if the comment is still missing, status 2 shows an error, and other
        // statuses are ignored.
        if (aTaskMark.equals(commentItemTaskMark)) {
            if (aTaskMark.getTaskStatus() == 0) {
                loadCommentItem();
                if (commentItem != null) {
                    statusView.showContent();
                    showReplyList();
                    showCommentDetail();
                } else {
                    finish();
                }
            } else if (aTaskMark.getTaskStatus() == 2) {
                statusView.showError(new ActionException());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Pull-to-close is armed only when the reply list cannot scroll up any further, or has
            // no recycler view. ACTION_DOWN never sets it to false.
            case MotionEvent.ACTION_DOWN:
                RecyclerView recyclerView = (RecyclerView) replyBrowserView.findViewById(R.id.recycler_view);
                if (recyclerView != null) {
                    if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
                        canPullClose = true;
                    }
                } else {
                    canPullClose = true;
                }
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any event where the finger rises disarms pull-to-close for the rest of the
                // gesture.
                if (lastTouchY > ev.getY()) {
                    canPullClose = false;
                }
                if (!hasMoved) {
                    // The slop is tested between consecutive events, not from the down point. With
                    // a slop of 16, one move from y 100 to 120 (20 > 16) sets hasMoved.
                    if (Math.abs(lastTouchY - ev.getY()) > viewConfiguration.getScaledTouchSlop()) {
                        hasMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canPullClose && hasMoved) {
                    finish();
                }
                break;
        }

        // Stored after the switch so the next event compares against this one. The event is always
        // passed on, so child views still scroll and click normally.
        lastTouchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

}
