/*
 * Shows a news item's praise count and state as a pill with an icon, and offers a trample action
 * that opens a dislike popup. setNewsItem reads the IntPair praise info from an ArticleNewsDetail
 * or VideoNewsDetail and renders it; any other item type leaves the view as it was. In that pair,
 * first is the count and second is 1 once the item is praised. A praise tap checks login, the item
 * and the network, then raises the count locally, plays a shrink-then-grow icon animation, and
 * sends a praise request whose result comes back through receiveResult. A trample tap replaces any
 * open popup with a new one, and the popup is released when the view leaves the window.
 */
package com.dalneno.android.news.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.comment.task.mark.PraiseObjectTaskMark;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.IntPair;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.ui.dialog.DislikePopup;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 点赞或踩的控件
 */
public class PraiseOrTrampleView extends CommonInfoView<NewsApplication> implements TaskResultListener {

    @Bind(R.id.iv_praise)
    ImageView ivPraise;
    @Bind(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @Bind(R.id.ly_praise)
    LinearLayout lyPraise;

    @Bind(R.id.ly_trample)
    LinearLayout lyTrample;

    private BaseNewsItem newsItem;
    private NewsApplication app;

    private DislikePopup trampleTip;

    /**
     * Passed to the dislike popup; it stays -1 unless setOriginCode is called before the trample
     * tap.
     */
    public int originCode = -1;

    public PraiseOrTrampleView(Context context) {
        this(context, null);
    }

    public PraiseOrTrampleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public PraiseOrTrampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Copies the app reference inherited from CommonInfoView into this class's own field,
        // which the click handlers and the result callback read.
        this.app = super.app;
        // Inflating with this view as root attaches the layout to it and returns it, so
        // ButterKnife binds the fields and click handlers against the new children.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_praise_trample, this));
    }

    public void setNewsItem(BaseNewsItem newsItem) {
        this.newsItem = newsItem;

        if (newsItem instanceof ArticleNewsDetail) {
            updatePraiseView(((ArticleNewsDetail) newsItem).getNewsPraiseInfo());
        } else if (newsItem instanceof VideoNewsDetail) {
            updatePraiseView(((VideoNewsDetail) newsItem).getNewsPraiseInfo());
        }
    }

    public int getOriginCode() {
        return originCode;
    }

    public void setOriginCode(int originCode) {
        this.originCode = originCode;
    }

    private void updatePraiseView(IntPair info) {
        // A null pair leaves the current look unchanged. A second value of 1 selects the yellow
        // praised style, and any other value selects the gray one.
        if (info != null) {
            if (info.getSecond() == 1) {
                tvPraiseNum.setTextColor(getResources().getColor(R.color.color_praise_text));
                ivPraise.setBackgroundResource(R.drawable.icon_praise_select);
                lyPraise.setBackgroundResource(R.drawable.shape_circle_corner_hollow_yellow_line);
            } else {
                tvPraiseNum.setTextColor(getResources().getColor(R.color.common_black_c18));
                ivPraise.setBackgroundResource(R.drawable.icon_praise_normal);
                lyPraise.setBackgroundResource(R.drawable.shape_circle_corner_hollow_gray_line);
            }
            int count = info.getFirst();

            // Counts above 999 are capped, so 1500 shows "999+". Zero or a negative count hides
            // the number, and 42 shows "42".
            if (count > 999) {
                tvPraiseNum.setVisibility(VISIBLE);
                tvPraiseNum.setText("999+");
            } else if (count <= 0) {
                tvPraiseNum.setVisibility(View.GONE);
            } else {
                tvPraiseNum.setVisibility(VISIBLE);
                tvPraiseNum.setText(Integer.toString(info.getFirst()));
            }
        }
    }

    @OnClick(R.id.ly_praise)
    void praise() {
        // With no signed-in user, this opens login and, whatever status comes back, clicks the
        // praise pill again so this handler reruns from the top.
        if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int status, Object data) {
                    lyPraise.performClick();
                }
            });
            return;
        }

        if (newsItem == null) {
            return;
        }

        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtil.show(app, R.string.network_not_available);
            return;
        }

        if (newsItem instanceof ArticleNewsDetail) {
            doPraise(((ArticleNewsDetail) newsItem).getNewsPraiseInfo(), newsItem.getNewsId());
        } else if (newsItem instanceof VideoNewsDetail) {
            doPraise(((VideoNewsDetail) newsItem).getNewsPraiseInfo(), newsItem.getNewsId());
        }

        // The event is recorded for every tap that passes the checks above, including taps on an
        // item that was already praised.
        app.recordGA(300026);
    }

    @OnClick(R.id.ly_trample)
    void trample() {
        // Uses the same login replay as praise, but clicks the trample pill again instead.
        if (app.getAuthModule().getAuthCache().getAuthUser() == null) {
            NewsNavigator.openLoginWithCallback(new ICallback() {
                @Override
                public void callBack(int status, Object data) {
                    lyTrample.performClick();
                }
            });
            return;
        }

        // Unlike praise, no network check is made before the popup opens.
        if (newsItem == null) {
            return;
        }

        if (newsItem instanceof ArticleNewsDetail) {
            showTrampleTip(((ArticleNewsDetail) newsItem).getNewsPraiseInfo());
        } else if (newsItem instanceof VideoNewsDetail) {
            showTrampleTip(((VideoNewsDetail) newsItem).getNewsPraiseInfo());
        }
    }

    private void showTrampleTip(IntPair info) {
        if (info == null) {
            return;
        }

        // Hides and releases any earlier popup first, so at most one popup from this view is held
        // at a time.
        if (trampleTip != null) {
            trampleTip.hide();
            trampleTip.release();
            trampleTip = null;
        }
        // The popup is anchored to the trample pill and receives the item and originCode.
        trampleTip = new DislikePopup(getContext(), newsItem, -1, lyTrample, getOriginCode());
        trampleTip.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Applies the same hide, release and clear steps as showTrampleTip, so no popup reference
        // is kept after detach.
        if (trampleTip != null) {
            trampleTip.hide();
            trampleTip.release();
            trampleTip = null;
        }
    }

    private void doPraise(IntPair info, long newsId) {
        if (info == null) {
            return;
        }

        if (info.getSecond() != 1) { //点过赞的不能再点赞了

            // Re-reads the pair from the item and changes it in place, so the item itself now
            // holds count + 1 and second = 1. For example, a count of 7 becomes 8, and a second
            // tap lands in the else branch.
            if (newsItem instanceof ArticleNewsDetail) {
                info = ((ArticleNewsDetail) newsItem).getNewsPraiseInfo();
                info.setFirst(info.getFirst() + 1);
                info.setSecond(1);
            } else if (newsItem instanceof VideoNewsDetail) {
                info = ((VideoNewsDetail) newsItem).getNewsPraiseInfo();
                info.setFirst(info.getFirst() + 1);
                info.setSecond(1);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            // play(A).after(B) runs B first. The icon shrinks and fades from 1 to 0, then grows
            // back from 0 to 1; each half takes 150 ms, about 300 ms in total.
            animatorSet.play(createPraiseAnimator(0, 1, info)).after(createPraiseAnimator(1, 0, info));
            animatorSet.start();

            // The count is raised before the request is sent, and receiveResult does not change
            // the pair afterwards.
            PraiseObjectTaskMark taskMark = app.getCommentModule().getTaskMarkPool().getPraiseObjectTaskMark(newsId);
            app.getServiceWrapper().praiseNews(this, taskMark, newsId);
        } else {
            ToastUtil.show(app, getResources().getString(R.string.praise_or_trample_like_tip));
        }
    }

    private AnimatorSet createPraiseAnimator(float start, float end, final IntPair info) {
        // Scale X, scale Y and alpha all move together over the same start-to-end range.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivPraise, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivPraise, "scaleY", start, end);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivPraise, "alpha", start, end);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        final float startValue = start;
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Only the growing half (start 0) redraws, so the icon switches to its praised
                // look while it is at scale 0 and alpha 0.
                if (startValue == 0) {
                    updatePraiseView(info);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animatorSet;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shows the unlike tip when a message reports that a dislike item was removed.
        if (msg.what == R.id.msg_news_delete_dislike_item) {
            ToastUtil.show(app, getResources().getString(R.string.praise_or_trample_unlike_tip));
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object data) {
        if (mark instanceof PraiseObjectTaskMark) {
            // Only task status 0 runs the follow-up; other statuses and other task marks are
            // ignored.
            if (mark.getTaskStatus() == 0) {
                if (newsItem != null) {
                    // If the item carries a like mining entry, its task id, author id and the
                    // three time lengths are submitted together with the news id.
                    MiningItem likeMiningItem = newsItem.getMiningMap().get(
                            MiningItem.TASK_ID_LIKE);
                    if (likeMiningItem != null) {
                        app.getMobManager().submitBlockchainParams(likeMiningItem.getTaskId(),
                                newsItem.getNewsId(), likeMiningItem.getAuthorId(),
                                likeMiningItem.getMyMiningTimeLength(), likeMiningItem.getMasterMiningTimeLength(),
                                likeMiningItem.getAuthorMiningTimeLength());
                    }
                }

                // Posts msg_detail_do_praise through the inherited message channel, whether or not
                // a mining entry existed.
                Message msg = new Message();
                msg.what = R.id.msg_detail_do_praise;
                sendMobMessage(msg);
            }
        }
    }

}
