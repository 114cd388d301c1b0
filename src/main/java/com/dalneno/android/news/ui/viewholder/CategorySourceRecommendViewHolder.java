/*
 * Shows one recommended news source with its icon, name, post and follower counts and a follow
 * toggle. bind takes the followed state from the shared source cache. Tapping the row opens that
 * source's news, and tapping the toggle starts an asynchronous follow or unfollow request with
 * this holder as listener. receiveResult updates the cache and the current user's followed list,
 * refreshes the icon only if the holder still shows that source, and sends a subscription-update
 * message. The icon therefore changes only after the request succeeds.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

public class CategorySourceRecommendViewHolder extends BaseViewHolder<NewsApplication> implements TaskResultListener {

    @Bind(R.id.iv_source)
    ImageView ivSource;
    @Bind(R.id.tv_source_name)
    TextView tvSourceName;
    @Bind(R.id.tv_source_posts)
    TextView tvSourcePosts;
    @Bind(R.id.iv_subscribe)
    ImageView ivSubscribe;
    @Bind(R.id.tv_source_follow)
    TextView tvSourceFollow;
    private NewsSource newsSource;
    private ATaskMark taskMark;
    protected NewsApplication app = (NewsApplication) AMApplication.getInstance();

    public CategorySourceRecommendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsSource != null) {
                    NewsNavigator.openSingleSourceNews(newsSource, taskMark, null);
                }
            }
        });
    }

    @Override
    public void bind(Object data) {
        newsSource = (NewsSource) data;
        // If the cache holds a different instance for the same id, its followed flag wins, so a
        // change made elsewhere shows up on rebinding.
        NewsSource cache = app.getContentModule().getNewsSourceCache().getItem(newsSource.getId());
        if (cache != null && cache != newsSource) {
            newsSource.setChecked(cache.isChecked());
        }
        tvSourceName.setText(newsSource.getName());
        tvSourcePosts.setText(app.getResources().getString(R.string.news_source_posts, newsSource.getPosts()));
        tvSourceFollow.setText(app.getResources().getString(R.string.news_source_follower, newsSource.getFollower()));

        Glide.with(app)
                .load(newsSource.getIconUrl())
                .centerCrop()
                .placeholder(R.drawable.shape_circle_corner_defalut_image_bg)
                .error(R.drawable.shape_circle_corner_defalut_image_bg)
                .dontAnimate()
                .into(ivSource);
        ivSubscribe.setTag(newsSource);
        if (newsSource.isChecked()) {
            setFollowIcon(R.drawable.iv_category_source_followed);
        } else {
            setFollowIcon(R.drawable.iv_category_source_unfollowed);
        }
    }

    @OnClick(R.id.iv_subscribe)
    void subscribe() {
        // Status 1 requests a follow and 2 an unfollow, chosen from the current flag; the flag and
        // icon stay as they are until receiveResult.
        if (!newsSource.isChecked()) {
            ChangeSourceFollowStatusByAuthTaskMark mark = app.getContentModule().getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(newsSource, 1);
            app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, mark,
                    newsSource, 1);

            // LOG START
            if (newsSource != null && taskMark != null) {
                ActionLogger.logSourceAction(this.app, newsSource, newsSource.getExtraInfo() == null ? null : newsSource.getExtraInfo().get(taskMark), ActionCode.MEDIA_SUB.getCode());
            }
            // LOG END
        } else {
            ChangeSourceFollowStatusByAuthTaskMark mark = app.getContentModule().getNewsTaskMarkPool().getChangeSourceFollowStatusTaskMark(newsSource, 2);
            app.getContentModule().getNewsServiceWrapper().changeSourceFollowStatus(this, mark,
                    newsSource, 2);

            // LOG START
            if (newsSource != null && taskMark != null) {
                ActionLogger.logSourceAction(this.app, newsSource, newsSource.getExtraInfo() == null ? null : newsSource.getExtraInfo().get(taskMark), ActionCode.MEDIA_SUB_CANCEL.getCode());
            }
            // LOG END
        }
        // Recorded on every tap, in either direction.
        app.recordGA(400023);
    }

    private void updateFollowIcon(NewsSource newsSource) {
        if (newsSource.isChecked()) {
            setFollowIcon(R.drawable.iv_category_source_followed);
        } else {
            setFollowIcon(R.drawable.iv_category_source_unfollowed);
        }
        ivSubscribe.postInvalidate();
    }

    private void setFollowIcon(int res) {
        ivSubscribe.setImageResource(res);
        ivSubscribe.postInvalidate();
    }

    @Override
    public void receiveResult(ATaskMark atm, ActionException exception, Object result) {
        if (atm instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark sourceFollowStatusByAuthTaskMark =
                    (ChangeSourceFollowStatusByAuthTaskMark) atm;
            long sourceId = sourceFollowStatusByAuthTaskMark.getSourceId();
            NewsSource source = app.getContentModule().getNewsSourceCache().getItem(sourceId);
            // Status 0 is treated as success; any other status shows the network error toast and
            // leaves all state unchanged.
            if (atm.getTaskStatus() == 0) {
                // A follow marks the cached source checked and adds it to the current user's
                // followed list; an unfollow clears the flag and removes the source by id.
                if (sourceFollowStatusByAuthTaskMark.getStatus() == 1) {
                    source.setChecked(true);
                    app.getContentModule().getNewsSourceCache()
                            .addItem(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()), source);
                } else {
                    app.getContentModule().getNewsSourceCache().getItem(sourceId).setChecked(false);
                    app.getContentModule().getNewsSourceCache()
                            .removeItem(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()), sourceId);
                }
                // The holder may have been rebound to another source while the request ran, so the
                // icon is refreshed only when the ids still match.
                if (newsSource.getId() == sourceId) {
                    newsSource.setChecked(source.isChecked());
                    updateFollowIcon(newsSource);
                }
                // Sent after every successful change, follow or unfollow.
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_source_update;
                msg.arg1 = 1;
                sendMessage(msg);
            } else {
                Toast.makeText(app, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }

}
