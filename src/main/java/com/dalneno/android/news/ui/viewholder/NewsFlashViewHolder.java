/*
 * Shows one news flash row and lets the user vote on it. bindData fills in time, title, vote
 * counts and content, and shows the expand arrow only while the content view reports it is cut
 * short. A vote tap is allowed only while the item's status is 0. The tap sends a submit task
 * through the service wrapper, and receiveResult updates counts and status on the item that was
 * voted. expand toggles an animated height change and rotates the arrow.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.task.mark.SubmitNewsFlashBullishOrBearishTaskMark;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.textview.ExpandedTextView;

/**
 * 描述：快讯
 */
public class NewsFlashViewHolder extends BaseViewHolder<NewsApplication> implements TaskResultListener {

    /**
     * The view binder in the same package assigns these fields, which is why they are
     * package-private.
     */
    @Bind(R.id.iv_flag)
    ImageView ivFlag;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_content)
    ExpandedTextView tvContent;
    @Bind(R.id.iv_bullish)
    ImageView ivBullish;
    @Bind(R.id.tv_bullish)
    TextView tvBullish;
    @Bind(R.id.iv_bearish)
    ImageView ivBearish;
    @Bind(R.id.tv_bearish)
    TextView tvBearish;
    @Bind(R.id.expand)
    TouchDelegateImageView tvEXpand;

    /**
     * The item shown now; bindData replaces it, so a callback that outlives a rebind cannot rely
     * on it.
     */
    private NewsFlashItem item;
    /**
     * Line count used when collapsed, both for the target height in expand and for the max-lines
     * clamp.
     */
    private int collapsedLines = 5;
    private boolean expanded;
    /**
     * Maps each submit task mark to the item that was current when its vote was sent, so
     * receiveResult can update that item even after the holder is rebound.
     */
    private final Map<ATaskMark, NewsFlashItem> pendingVotes = new HashMap<>();
    protected NewsApplication app;

    public NewsFlashViewHolder(View itemView) {
        super(itemView);
        app = (NewsApplication) AMApplication.getInstance();
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object obj) {
        // expanded keeps its value across bindData; only resetState sets it back to false.
        item = (NewsFlashItem) obj;
        tvTime.setText(item.getPublishShowTime());
        tvTitle.setText(item.getTitle());
        updateVoteViews();

        tvContent.setText(item.getContent().trim());
        tvContent.trimOnPreDraw(35, 14);
        // The arrow is removed from layout (GONE) whenever the content view reports no suffix, so
        // short content shows no expand control.
        tvContent.setShowOutSuffixImageResCallBackListener(new ExpandedTextView.SuffixImageCallback() {
            @Override
            public void onSuffixImageVisibility(boolean visible) {
                tvEXpand.setVisibility(visible ? View.VISIBLE : View.GONE);
                tvEXpand.postInvalidate();
            }
        });
        tvContent.setTextClickListener(new ExpandedTextView.ExpandClickListener() {
            @Override
            public void onExpandClick() {

            }
        });
    }

    private void updateVoteViews() {
        // Counts go into format resources; status 1 highlights the bullish icon and red text, -1
        // the bearish icon and green text, and any other value leaves both gray.
        String bullish = String.format(app.getString(R.string.news_flash_bullish), item.getBullish());
        String bearish = String.format(app.getString(R.string.news_flash_bearish), item.getBearish());

        tvBullish.setText(bullish);
        tvBearish.setText(bearish);
        ivBullish.setImageResource(item.getBullOrBearStatus() == 1
            ? R.drawable.icon_bullish_press : R.drawable.icon_bullish_normal);
        ivBearish.setImageResource(item.getBullOrBearStatus() == -1
            ? R.drawable.icon_bearish_press : R.drawable.icon_bearish_normal);
        tvBullish.setTextColor(ContextCompat.getColor(app, item.getBullOrBearStatus() == 1
            ? R.color.common_red2 : R.color.common_gray));
        tvBearish.setTextColor(ContextCompat.getColor(app, item.getBullOrBearStatus() == -1
            ? R.color.common_green : R.color.common_gray));
    }

    @OnClick(R.id.ly_bull)
    void bullish() {
        if (item == null) {
            return;
        }
        // The event is recorded before the status check, so taps on an item that already has a
        // vote are counted too.
        application.recordGA(200008);

        // Any nonzero status means a vote is already recorded, so only a toast is shown; bearish
        // keeps the same rule.
        if (item.getBullOrBearStatus() != 0) {
            ToastUtil.show(app, app.getString(R.string.news_flash_bullish_or_bearish_action));
            return;
        }

        submitVote(1, item.getId());
    }

    @OnClick(R.id.ly_bear)
    void bearish() {
        if (item == null) {
            return;
        }

        application.recordGA(200007);
        if (item.getBullOrBearStatus() != 0) {
            ToastUtil.show(app, app.getString(R.string.news_flash_bullish_or_bearish_action));
            return;
        }

        submitVote(-1, item.getId());
    }

    @OnClick(R.id.ly_expand)
    void expand() {
        // Toggled first, so the branches below act on the new state.
        expanded = !expanded;
        tvContent.clearAnimation();
        // Example: startHeight 200 with line height 40 and 12 lines gives endHeight 480 and delta
        // 280 when expanding; collapsing targets 40 * 5 = 200.
        final int startHeight = tvContent.getHeight();
        int endHeight;
        if (expanded) {
            application.recordGA(200018);
            //展开
            endHeight = tvContent.getLineHeight() * tvContent.getLineCount();

            // The arrow turns 0 to 180 degrees about its centre over 350 ms; fillAfter keeps it
            // flipped after the animation ends.
            RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(350);
            rotate.setFillAfter(true);
            tvEXpand.startAnimation(rotate);
        } else {
            application.recordGA(200019);
            //收起
            endHeight = tvContent.getLineHeight() * collapsedLines;
            RotateAnimation rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(350);
            rotate.setFillAfter(true);
            tvEXpand.startAnimation(rotate);

            // Only collapsing posts this message, which carries the row position so the handler
            // can scroll back to this row.
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_flash_scroll_to_current_position;
            msg.obj = getPosition();
            sendMessage(msg);
        }
        final int delta = endHeight - startHeight;
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // interpolatedTime runs from 0 to 1, so with delta 280 the height is 340 at the
                // halfway point and 480 at the end.
                tvContent.setHeight(startHeight + (int) (delta * interpolatedTime));
                if (!expanded) {
                    tvContent.setMaxLines(collapsedLines);
                } else {
                    tvContent.setShowAlContent(item.getContent());
                }
                tvContent.postInvalidate();

            }
        };
        anim.setDuration(350);
        tvContent.startAnimation(anim);
    }

    @Override
    public void resetState() {
        expanded = false;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        application.recordGA(200021);
    }

    @OnClick(R.id.ly_share)
    void toShare() {
        application.recordGA(200009);
        // The layout position is read at tap time and can differ from the adapter position while
        // the list is updating.
        NewsNavigator.openNewsFlashShare(item, getLayoutPosition());
    }

    /**
     * 提交多空投票
     */
    private void submitVote(int type, long id) {
        // The mark comes from a pool keyed by type and id; it is put into pendingVotes before the
        // service call, so even an immediate result finds its item.
        SubmitNewsFlashBullishOrBearishTaskMark taskMark = app.getNewsTaskMarkPool()
            .getSubmitNewsFlashBullishOrBearishTaskMark(type, id);
        pendingVotes.put(taskMark, item);
        app.getServiceWrapper().submitNewsFlashBullishOrBearish(this, taskMark, type, id);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object o) {
        if (taskMark instanceof SubmitNewsFlashBullishOrBearishTaskMark) {
            // Status 0 takes the success path: it adds one to the matching count and stores the
            // type as the item's status.
            if (taskMark.getTaskStatus() == 0) {
                NewsFlashItem votedItem = pendingVotes.remove(taskMark);
                // With no map entry, the vote is applied to the item currently shown.
                if (votedItem == null) {
                    votedItem = item;
                }
                int type = ((SubmitNewsFlashBullishOrBearishTaskMark) taskMark).getType();
                if (type == 1) {
                    votedItem.setBullish(votedItem.getBullish() + 1);
                } else if (type == -1) {
                    votedItem.setBearish(votedItem.getBearish() + 1);
                }
                votedItem.setBullOrBearStatus(type);
                // Views are redrawn only while the holder still shows the voted item; a rebound
                // holder leaves its new row untouched.
                if (votedItem == item) {
                    updateVoteViews();
                }
            } else if (taskMark.getTaskStatus() == 2) {
                // Status 2 drops the pending entry and shows the exception's message; any other
                // status leaves the entry in the map.
                pendingVotes.remove(taskMark);
                ToastUtil.show(app, e.getExMessage());
            }
        }
    }
}
