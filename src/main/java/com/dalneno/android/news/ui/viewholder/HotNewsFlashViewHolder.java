/*
 * Shows one news-flash row: publish time, a title prefixed with an icon when the item is flagged,
 * expandable content with a rotating arrow, and bullish/bearish vote counts. A vote tap submits a
 * task through the service wrapper, and votingItems remembers which item each task mark belongs
 * to. When receiveResult gets that mark back, it updates that item's count and status. It redraws
 * only if this recycled holder still shows the same item. bindItem must run before a vote tap; the
 * vote handlers return early while no item is bound.
 */
package com.dalneno.android.news.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.task.mark.SubmitNewsFlashBullishOrBearishTaskMark;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.DateUtil;
import com.dalneno.base.android.ui.view.textview.SimperExpandTextView;

/**
 * @packageName:com.dalneno.android.news.ui.viewholder
 * @fileName:HotNewsFlashViewHolder.java
 */

public class HotNewsFlashViewHolder extends NewsFlashBaseViewHolder<NewsFlashItem> implements TaskResultListener {

    @Bind(R.id.iv_flag)
    ImageView ivFlag;

    @Bind(R.id.tv_time)
    TextView tvTime;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_content)
    SimperExpandTextView tvContent;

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
     * This is the item currently shown. It is replaced on every bindItem as the holder is
     * recycled, and it stays null until the first bind.
     */
    private NewsFlashItem newsFlashItem;

    // The item each pending vote was submitted for, keyed by its task mark.
    private final Map<ATaskMark, NewsFlashItem> votingItems = new HashMap<>();

    private int limit = 5;

    public HotNewsFlashViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * 需要对四个状态进行特殊处理
     * 1，利多，利空个数。
     * 2,利多，利空点击状态
     * 3，展开、收缩状态及文字收缩
     * 4，利多，利空回调自然状态刷新
     *
     * @param item
     */
    @Override
    public void bindItem(NewsFlashItem item) {
        // The field is stored first because refreshVoteState, the click handlers and receiveResult
        // all read it instead of the parameter.
        newsFlashItem = item;
        //设置公共信息
        tvTime.setText(newsFlashItem.getPublishShowTime());

        //设置新闻Title
        String title = newsFlashItem.getTitle();
        // For a flagged item, the placeholder "[import]" is put in front of the title and then
        // covered by the icon. For title "Gold up", the text becomes "[import]  Gold up" and the
        // span covers characters 0 to 8, leaving two spaces before the title.
        if (newsFlashItem.getIsHit() == 1 && !TextUtils.isEmpty(title)) {
            Drawable drawable = app.getResources().getDrawable(R.drawable.icon_import);
            // ImageSpan draws the drawable at its bounds, so without explicit bounds the icon
            // would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString("[import]" + "  " + title);
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "[import]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannableString);
            tvTitle.setTextColor(app.getResources().getColor(R.color.common_red3));
        } else {
            tvTitle.setText(title);
            tvTitle.setTextColor(app.getResources().getColor(R.color.common_black_c3));
        }


        //设置利多&利空及样式
        refreshVoteState();
        //设置展开&收缩数据
        tvContent.setContent(newsFlashItem.getContent().trim(), newsFlashItem.isExpand(), new SimperExpandTextView.ExpandStateListener() {
            // The expanded and collapsed states both show the arrow. Only onNoOverflow hides it,
            // because content that fits needs no toggle.
            @Override
            public void onExpanded() {
                tvEXpand.setVisibility(View.VISIBLE);
                tvEXpand.postInvalidate();
            }

            @Override
            public void onCollapsed() {
                tvEXpand.setVisibility(View.VISIBLE);
                tvEXpand.postInvalidate();
            }

            @Override
            public void onNoOverflow() {
                tvEXpand.setVisibility(View.GONE);
                tvEXpand.postInvalidate();
            }
        });
    }

    /**
     * Each vote count is put into its string template. Status 1 marks bullish as pressed (red), -1
     * marks bearish as pressed (green), and 0 leaves both gray. The arrow is also reset to match
     * the item's expand flag, so a rebound row shows the right angle. Because the reset is done
     * with a 350 ms animation, it also plays on each bind.
     */
    private void refreshVoteState() {
        String zanText = String.format(app.getString(R.string.news_flash_bullish), newsFlashItem.getBullish());
        String nonoText = String.format(app.getString(R.string.news_flash_bearish), newsFlashItem.getBearish());
        tvBullish.setText(zanText);
        tvBearish.setText(nonoText);


        ivBullish.setImageResource(newsFlashItem.getBullOrBearStatus() == 1 ? R.drawable.icon_bullish_press : R.drawable.icon_bullish_normal);
        ivBearish.setImageResource(newsFlashItem.getBullOrBearStatus() == -1 ? R.drawable.icon_bearish_press : R.drawable.icon_bearish_normal);

        tvBullish.setTextColor(ContextCompat.getColor(app, newsFlashItem.getBullOrBearStatus() == 1 ? R.color.common_red2 : R.color.common_gray));
        tvBearish.setTextColor(ContextCompat.getColor(app, newsFlashItem.getBullOrBearStatus() == -1 ? R.color.common_green : R.color.common_gray));


        //根据展开状态，旋转箭头
        if (newsFlashItem.isExpand()) {
            rotateExpandArrow(0, 180);
        } else {
            rotateExpandArrow(180, 0);
        }
    }

    //将事件响应放在 viewbinder 统一处理

    @OnClick(R.id.ly_bull)
    void bullish() {
        // Taps can arrive before the first bindItem, while the field is still null.
        if (newsFlashItem == null) {
            return;
        }
        application.recordGA(200008);
        // Only one vote is allowed per item. A status of 1 or -1 means the item was already voted,
        // so the user gets a toast and nothing is submitted.
        if (newsFlashItem.getBullOrBearStatus() != 0) {
            ToastUtil.show(app, app.getString(R.string.news_flash_bullish_or_bearish_action));
            return;
        }
        // Status 1 is bullish and -1 is bearish. receiveResult reads the same values back from the
        // task mark.
        submitVote(1, newsFlashItem.getNewsId());
    }

    @OnClick(R.id.ly_bear)
    void bearish() {
        if (newsFlashItem == null) {
            return;
        }
        application.recordGA(200007);
        if (newsFlashItem.getBullOrBearStatus() != 0) {
            ToastUtil.show(app, app.getString(R.string.news_flash_bullish_or_bearish_action));
            return;
        }
        submitVote(-1, newsFlashItem.getNewsId());
    }

    @OnClick(R.id.ly_expand)
    void expand() {
        // The flag is kept on the item rather than the holder, so a rebind of the same item keeps
        // its state until onViewRecycled clears it.
        newsFlashItem.setExpand(!newsFlashItem.isExpand());
        if (newsFlashItem.isExpand()) { //点击展开
            application.recordGA(200018);

            rotateExpandArrow(0, 180);
        } else {
            //点击收缩，滑动到当前item的位置

            //收缩时还需要统计埋点
            application.recordGA(200019);


            rotateExpandArrow(180, 0);

            // On collapse, a message carries the adapter position (boxed as Integer in obj) so the
            // receiver can scroll back to this row. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) when the row is not laid out.
            Message message = Message.obtain();
            message.what = R.id.msg_news_flash_scroll_to_current_position;
            message.obj = getAdapterPosition();
            sendMessage(message);
        }
        // This runs after the flag is toggled, so the content view gets the new state.
        tvContent.setChanged(newsFlashItem.isExpand());
    }

    //旋转expand 箭头
    private void rotateExpandArrow(int from, int to) {
        // The arrow pivots about its own centre. setFillAfter keeps the end angle after the 350 ms
        // animation, so 0→180 leaves it flipped.
        RotateAnimation arrowAnim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        arrowAnim.setDuration(350L);
        arrowAnim.setFillAfter(true);
        tvEXpand.startAnimation(arrowAnim);
    }

    /**
     * A recycled row always starts collapsed the next time its item is bound.
     */
    @Override
    public void onViewRecycled() {
        //复用之后，将 expand 设置为 false
        newsFlashItem.setExpand(false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        application.recordGA(200021);
    }

    @OnClick(R.id.ly_share)
    void toShare() {
        application.recordGA(200009);
        // The row's layout position is passed to the share screen along with the item.
        NewsNavigator.openNewsFlashShare(newsFlashItem, getLayoutPosition());

    }


    /**
     * The item is recorded against the mark before submitting, so the result can still find the
     * right item after this holder is rebound to another one. If the pool returns an equal mark
     * for the same status and id, the later put replaces the earlier entry.
     */
    private void submitVote(int status, long newsId) {
        SubmitNewsFlashBullishOrBearishTaskMark mark = app.getNewsTaskMarkPool().getSubmitNewsFlashBullishOrBearishTaskMark(status, newsId);
        votingItems.put(mark, newsFlashItem);
        app.getServiceWrapper().submitNewsFlashBullishOrBearish(this, mark, status, newsId);
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException e, Object o) {
        if (aTaskMark instanceof SubmitNewsFlashBullishOrBearishTaskMark) {
            // Status 0 is handled as success and 2 as failure. With any other status the method
            // does nothing and the map entry stays.
            if (aTaskMark.getTaskStatus() == 0) {
                int status = ((SubmitNewsFlashBullishOrBearishTaskMark) aTaskMark).getType();
                // The entry is removed so each result is applied at most once. A null entry means
                // the result has no pending vote here, so it is ignored.
                NewsFlashItem votedItem = votingItems.remove(aTaskMark);
                if (votedItem == null) {
                    return;
                }

                //刷新与存储数据
                if (status == 1) {
                    votedItem.setBullish(votedItem.getBullish() + 1);
                } else if (status == -1) {
                    votedItem.setBearish(votedItem.getBearish() + 1);
                }
                votedItem.setBullOrBearStatus(status);
                // The comparison is by identity. The stored item is always updated, but the row is
                // redrawn only if it still displays that item; otherwise the new values appear
                // when the item is bound again.
                if (votedItem == newsFlashItem) {
                    refreshVoteState();
                }

                //添加统计
                if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
                    String key = DateUtil.getInstance().format("yyyy-MM-dd");
                    int count = application.getSharedPrefManager().loadCountedValue("news_flash_bullish_or_bearish", key);
                    if (count < 5) {
                        application.getMobManager().postMission(1000028L, null);
                        application.getSharedPrefManager().saveCountedValue("news_flash_bullish_or_bearish", key, count + 1);

                    }
                }
            } else if (aTaskMark.getTaskStatus() == 2) {
                // On failure the pending entry is dropped and the exception's message is shown, so
                // the exception is expected to be present.
                votingItems.remove(aTaskMark);
                ToastUtil.show(app, e.getExMessage());
            }
        }
    }
}
