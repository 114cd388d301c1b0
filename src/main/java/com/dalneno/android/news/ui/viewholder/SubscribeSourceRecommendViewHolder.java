/*
 * Renders one recommended news source (name, optional description, follower and post counts, icon)
 * and lets the user follow or unfollow it with its button. bindData keeps the source in a field
 * and as the button's tag, then styles the button from the source's checked flag. A button click
 * sends a follow-status change through the content module's service wrapper, with status 1 when
 * not yet followed and 2 when followed, and registers this holder as the listener. receiveResult
 * applies a successful answer to the source cache and to the current user's followed-source list,
 * restyles the button only if it still shows that source, and sends an update message; on failure
 * it shows a network error toast.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 新闻源推荐
 *
 */
public class SubscribeSourceRecommendViewHolder extends BaseViewHolder<NewsApplication> implements TaskResultListener {

    @Bind(R.id.iv_source)
    ImageView ivSource;
    @Bind(R.id.tv_source_name)
    TextView tvSourceName;
    @Bind(R.id.tv_source_desc)
    TextView tvSourceDesc;
    @Bind(R.id.tv_source_posts_and_follower)
    TextView tvSourcePostsAndFollower;
    @Bind(R.id.btn_subscribe)
    Button tvSubscribe;

    //媒体对象
    private NewsSource newsSource;
    /**
     * Application singleton cast to the news application; used for resources, Glide, the content
     * module and analytics.
     */
    protected NewsApplication newsApp = (NewsApplication) AMApplication.getInstance();
    /**
     * Task mark of the list this row belongs to; it is the key into a source's extra info when
     * logging, picks the analytics code in toggleSubscription, and is handed on when opening the
     * source.
     */
    private ATaskMark taskMark;

    public SubscribeSourceRecommendViewHolder(View itemView, ATaskMark taskMark) {
        super(itemView);
        this.taskMark = taskMark;
        // Binding must follow super so the @Bind fields are set before bindData touches them.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(Object data) {
        newsSource = (NewsSource) data;
        tvSourceName.setText(newsSource.getName());
        // An empty description hides the view entirely instead of leaving a blank line.
        if (!StringUtil.isEmpty(newsSource.getDesc())) {
            tvSourceDesc.setText(newsSource.getDesc());
            tvSourceDesc.setVisibility(View.VISIBLE);
        } else {
            tvSourceDesc.setVisibility(View.GONE);
        }

        //关注数/文章数
        if (!StringUtil.isEmpty(newsSource.getFollower()) && !StringUtil.isEmpty(newsSource.getPosts())) {
            tvSourcePostsAndFollower.setVisibility(View.VISIBLE);
            // Counts are shown only when both follower and posts are non-empty; the format string
            // receives follower first, then posts.
            tvSourcePostsAndFollower.setText(newsApp.getResources().getString(R.string.news_source_posts_and_follower,
                    newsSource.getFollower(), newsSource.getPosts()));
        } else {
            tvSourcePostsAndFollower.setVisibility(View.GONE);
        }
        //媒体图标
        Glide.with(newsApp).load(newsSource.getIconUrl()).centerCrop().
                placeholder(R.drawable.shape_circle_corner_defalut_image_bg).error(R.drawable.shape_circle_corner_defalut_image_bg).dontAnimate().into(ivSource);

        // The tag carries the bound source so the click handler and receiveResult read whichever
        // source the button currently shows.
        tvSubscribe.setTag(newsSource);
        updateSubscribeState(newsSource);
    }

    @OnClick(R.id.btn_subscribe)
    void subscribe() {
        // A missing tag means nothing has been bound yet, so the click is ignored.
        Object o = tvSubscribe.getTag();
        if (o != null) {
            NewsSource newsSource = (NewsSource) o;
            toggleSubscription(newsSource);
        }
    }


    @OnClick(R.id.item_container)
    void enter() {
        // Opens the news list of the bound source with this list's task mark, then records
        // analytics event 600010.
        NewsNavigator.openSingleSourceNews(newsSource, taskMark, null);
        application.recordGA(600010);
    }

    /**
     * The style follows the checked flag: unchecked gets the unsubscribed style, checked the
     * subscribed style; a null source leaves the button as it is.
     */
    protected void updateSubscribeState(NewsSource newsSource) {
        if (newsSource != null) {
            if (!isSourceChecked(newsSource)) {
                newsApp.getNewsDetailHelper().setUnsubscribedStyle(newsApp, tvSubscribe);
            } else {
                newsApp.getNewsDetailHelper().setSubscribedStyle(newsApp, tvSubscribe);
            }
        }
    }

    /**
     * 取消或添加订阅
     */
    private void toggleSubscription(NewsSource newsSource) {

        // The button is not restyled here; its look changes only when receiveResult reports
        // success for the request.
        boolean checked = isSourceChecked(newsSource);
        if (!checked) {
            ChangeSourceFollowStatusByAuthTaskMark subscriptionTaskMark = newsApp.getContentModule()
                    .getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(newsSource, 1);
            newsApp.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, subscriptionTaskMark, newsSource,
                    1);

            // Extra info is a map keyed by the list's task mark; without extra info the log entry
            // gets null for that value.
            if (newsSource != null && taskMark != null) {
                ActionLogger.logSourceAction(newsApp, newsSource, newsSource.getExtraInfo() != null ? newsSource
                        .getExtraInfo().get(taskMark) : null, ActionCode.MEDIA_SUB.getCode());
            }
        } else {
            ChangeSourceFollowStatusByAuthTaskMark subscriptionTaskMark = newsApp.getContentModule()
                    .getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(newsSource, 2);
            newsApp.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, subscriptionTaskMark, newsSource,
                    2);

            if (newsSource != null && taskMark != null) {
                ActionLogger.logSourceAction(newsApp, newsSource, newsSource.getExtraInfo() != null ? newsSource
                        .getExtraInfo().get(taskMark) : null, ActionCode.MEDIA_SUB_CANCEL.getCode());

            }
        }
        // The analytics code depends on the list type and is recorded whatever the request's
        // outcome: 400030 for the followed-source list, 400029 for a category list, 400026
        // otherwise.
        if (taskMark instanceof FetchFollowedSourceByAuthTaskMark) {
            newsApp.recordGA(400030);
        } else if (taskMark instanceof NewsSourceListByCateTaskMark) {
            newsApp.recordGA(400029);
        } else {
            newsApp.recordGA(400026);
        }
    }

    /**
     * A null source counts as not followed, so toggling it would send a follow request.
     */
    private boolean isSourceChecked(NewsSource newsSource) {
        if (newsSource == null) {
            return false;
        }
        return newsSource.isChecked();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // Results for any other kind of task mark are ignored.
        if (taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark changeStatusMark = (ChangeSourceFollowStatusByAuthTaskMark) taskMark;
            long sourceId = changeStatusMark.getSourceId();
            // Task status 0 is taken as success; any other status goes to the error toast.
            if (taskMark.getTaskStatus() == 0) {
                if (changeStatusMark.getStatus() == 1) {
                    // Status 1 marks the cached instance for this id as followed and adds it to
                    // the current user's followed-source list; status 2 clears the flag and
                    // removes the id from that list.
                    NewsSource newsSource = newsApp.getContentModule().getNewsSourceCache().getItem(sourceId);
                    newsSource.setChecked(true);
                    newsApp.getContentModule().getNewsSourceCache()
                            .addItem(newsApp.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(newsApp.getCurrentUserId())
                                    , newsSource);
                } else {
                    newsApp.getContentModule().getNewsSourceCache().getItem(sourceId).setChecked(false);
                    newsApp.getContentModule().getNewsSourceCache()
                            .removeItem(newsApp.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(newsApp.getCurrentUserId())
                                    , sourceId);
                }

                // The holder may have been rebound while the request ran. If source 7 was tapped
                // and the row now shows source 9, the ids differ and the button is left alone.
                NewsSource currentSource = (NewsSource) tvSubscribe.getTag();
                if (currentSource.getId() == sourceId) { // 还在同一页面
                    updateSubscribeState(currentSource);
                }

                // The message uses what msg_news_subscribe_source_update with arg1 1 so that
                // receivers of sendMessage can refresh after the follow state changed.
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_source_update;
                msg.arg1 = 1;
                sendMessage(msg);
            } else {
                Toast.makeText(newsApp, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
