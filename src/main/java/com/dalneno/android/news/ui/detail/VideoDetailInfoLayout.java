/*
 * Shows the title, praise/trample control, view count and subscribe state for one video news
 * detail. setup must run first: it inflates the layout, binds the views, stores the detail and
 * looks up the fetch task mark for this news id and current user. It then hands the detail and the
 * mark to the subscribe and channel views, and calls dispatchMessage to fill in the rest. Later
 * dispatchMessage calls redraw from the stored detail, and on activity resume they also refresh
 * the subscribe button.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.task.mark.FetchVideoNewsDetailTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.ExtChannelView;
import com.dalneno.android.news.ui.view.PraiseOrTrampleView;
import com.dalneno.android.news.ui.view.SubscribeView;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 详情页-视频相关信息view
 */
public class VideoDetailInfoLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.view_praise_or_trample)
    PraiseOrTrampleView viewPraiseOrTrample;

    @Bind(R.id.tv_eyes_num)
    TextView tvEyesNum;

    @Bind(R.id.ly_video_title)
    TextView tvVideoTitle;

    @Bind(R.id.ext_channel_view)
    ExtChannelView mExtChannelView;
    @Bind(R.id.subscribe_view)
    SubscribeView mSubscribeView;
    /**
     * Set only by setup; while it is null, dispatchMessage returns at once, so calls made before
     * setup do nothing.
     */
    private VideoNewsDetail newsDetail;
    private FetchVideoNewsDetailTaskMark fetchTask;

    public VideoDetailInfoLayout(Context context) {
        super(context);
    }

    public VideoDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(VideoNewsDetail detail) {
        setContentLayout(R.layout.view_video_detail_info_layout);
        ButterKnife.bind(this);
        newsDetail = detail;
        // The mark is keyed by news id and current user id, and the same mark object is given to
        // both the subscribe view and the channel view.
        fetchTask = app.getContentModule().getNewsTaskMarkPool().getVideoDetailTaskMark(detail.getNewsId(), app.getCurrentUserId());
        mSubscribeView.bindData(app, detail, fetchTask);
        mExtChannelView.bindData(detail, fetchTask);
        dispatchMessage(R.id.msg_update_info);
    }

    @Override
    public void dispatchMessage(int msgId) {
        if (newsDetail == null) return;

        setTvVideoTitle(newsDetail.getTitle());
        //点赞or踩
        viewPraiseOrTrample.setNewsItem(newsDetail);
        viewPraiseOrTrample.setOriginCode(10);

        //阅读数
        if (TextUtils.isEmpty(newsDetail.getViewCount())) {
            tvEyesNum.setVisibility(View.GONE);
        } else {
            tvEyesNum.setVisibility(View.VISIBLE);
            tvEyesNum.setText(newsDetail.getViewCount());
        }
        //订阅状态更新
        if (msgId == R.id.msg_activity_resume) {
            mSubscribeView.dispatchMessage(R.id.msg_news_subscribe_view_refresh_button);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        //删除不喜欢逻辑
        if (msg.what == R.id.msg_news_delete_dislike_item) {
            // The view is bound only in setup, so this check covers messages that arrive before
            // setup.
            if (viewPraiseOrTrample != null)
                viewPraiseOrTrample.handleMessage(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until setup has bound the views, so a resume before setup skips the subscribe view.
        if (mSubscribeView != null)
            mSubscribeView.onResume();
    }

    public void setTvVideoTitle(String title) {
        tvVideoTitle.setText(title);
    }
}
