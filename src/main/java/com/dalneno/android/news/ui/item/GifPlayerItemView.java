/*
 * Renders an animated-image news item in a feed list and drives its player engine. The constructor
 * binds views from the stub, sizes the player area and listens for clicks on the whole item.
 * bindData then fills the title, tag, source and summary, and hands the media URLs to the engine
 * set beforehand through setPlayerEngine. Clicks are turned into handler messages, and
 * handleMessage decides whether to play, open the detail page or record an error. The engine is
 * destroyed in release, which the parent runs when the view is detached.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.ui.view.NewsItemContainerView;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.TextViewUtil;
import com.dalneno.android.busybox.ui.util.ToastUtil;

/**
 * description: 动图播放列表项
 */
public class GifPlayerItemView extends PlayerItemView implements View.OnClickListener {
    /**
     * Identifies the list this item belongs to; it is used to look up read state and in logging,
     * sharing and click handling.
     */
    private final ATaskMark taskMark;
    private final int displayType;

    @Bind(R.id.player_layout) ViewGroup playerLayout;
    @Bind(R.id.iv_delete) ImageView delete;
    @Bind(R.id.tv_title) TextView title;
    @Bind(R.id.tv_source) TextView source;
    @Bind(R.id.word_tag) TextView wordTag;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.rl_news_container) ViewGroup newsContainer;
    @Bind(R.id.news_item_container_view) NewsItemContainerView newsItemContainerView;
    TextView editSummaryView;
    TextView bannerMarkView;

    private BasePlayerEngine playerEngine;

    private GifNewsSummary newsSummary;

    protected int paddingBottom;

    /**
     * setPlayerEngine must be called before bindData, handleMessage or release, because all of
     * them use the engine without a null check.
     */
    public GifPlayerItemView(Context context, View stubView, ATaskMark taskMark, int displayType) {
        super(context, stubView);
        this.taskMark = taskMark;
        this.displayType = displayType;

        ButterKnife.bind(this);
        // These two views are looked up directly in the stub and may be null; bindData checks the
        // summary view before using it.
        editSummaryView = (TextView) stubView.findViewById(R.id.tv_edit_summary);
        bannerMarkView = (TextView) stubView.findViewById(R.id.tv_banner_mark);

        // Content width is the screen width minus a 12dp inset on each side, and the 9/16 factor
        // turns it into a 16:9 height for the player. For example, a 1080 px screen with insets of
        // 36 px each gives 1008 px of width and a height of 1008 * 9 / 16 = 567.
        int width = context.getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dip2px(app, 12) - DensityUtil.dip2px(app, 12);
        //写死动图比例
        width = width * 9 / 16;

        playerLayout.getLayoutParams().height = width;

        // The container's bottom padding is captured once here and handed to bindRelevanceList on
        // every bind.
        if (newsContainer != null) {
            paddingBottom = newsContainer.getPaddingBottom();
        }

        // Clicks anywhere on the item reach onClick with this view as the argument, which falls
        // through to opening the detail page.
        setOnClickListener(this);
    }

    public void setPlayerEngine(BasePlayerEngine playerEngine) {
        this.playerEngine = playerEngine;
    }

    /**
     * 填充数据
     *
     * @param data 数据模型类
     */
    @Override
    protected void bindData(Object data) {
        this.newsSummary = (GifNewsSummary) data;

        bindContainer(newsSummary);

        setTag(R.id.tag_news_id, newsSummary.getId());
        if (TextUtils.isEmpty(newsSummary.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(newsSummary.getTitle());
        }

        // The word tag is bound before the source, so the source text can take into account
        // whether the tag ended up hidden.
        bindWordTag(app.getResources().getInteger(R.integer.news_item_source_middle));

        NewsSource newsSource = newsSummary.getNewsSource();
        if (null != newsSource) {
            if (TextUtils.isEmpty(newsSource.getName())) {
                source.setVisibility(View.GONE);
            } else {
                source.setVisibility(View.VISIBLE);
                TextViewUtil.setSourceText(source, newsSource.getName(),
                        app.getResources().getInteger(R.integer.news_item_source_middle), wordTag.getVisibility() == View.GONE);
            }
        }

        if (editSummaryView != null) {
            String text = newsSummary.getEditSummary();
            if (!TextUtils.isEmpty(text)) {
                editSummaryView.setVisibility(View.VISIBLE);
                editSummaryView.setText(text);
            } else {
                editSummaryView.setVisibility(View.GONE);
            }
        }

        playerEngine.setVideoUrl(newsSummary.getPlayUrl());
        // Only the first image is used as the cover; with a null or empty list, no image URL is
        // set.
        if (newsSummary.getImageList() != null && !newsSummary.getImageList().isEmpty()) {
            playerEngine.setImageUrl(newsSummary.getImageList().get(0).getUrl());
        }

        app.getListOperationControlUtil().bindRelevanceList(newsSummary, newsContainer, mRecyclerView, taskMark, paddingBottom);

        playerEngine.markReady();

        app.getMobManager().setTitleColor(newsSummary, title);

        startContainer();
        stopContainer();
    }

    private void bindContainer(BaseNewsItem newsSummary) {
        newsItemContainerView.bind(app, newsSummary, taskMark);
    }

    private void startContainer() {
        newsItemContainerView.start();
    }

    private void stopContainer() {
        newsItemContainerView.stop();
    }

    /**
     * Shows the mark text limited by sourceSize and colors both the text and the border from the
     * mark's color, given as hex digits without the leading '#'. If the color cannot be parsed or
     * the background is not a GradientDrawable, the exception is caught and the tag is hidden. An
     * item with no mark also hides the tag.
     */
    protected void bindWordTag(int sourceSize) {
        NewsMark markInfo = newsSummary.getMarkInfo();

        if (null != markInfo) {
            wordTag.setVisibility(View.VISIBLE);
            TextViewUtil.setLimitedText(wordTag, markInfo.getWordMark(), sourceSize);
            try {
                int color = Color.parseColor("#" + markInfo.getWordColor());
                wordTag.setTextColor(color);

                GradientDrawable drawable = (GradientDrawable) wordTag.getBackground();
                drawable.setStroke(app.getResources().getInteger(R.integer.news_item_tag_stroke_width), color);
            } catch (Exception ex) {
                ex.printStackTrace();
                wordTag.setVisibility(View.GONE);
            }
        } else {
            wordTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Auto-load is ignored while the engine is already playing, so repeated auto-play
            // messages do not restart playback. With no network, it logs the URL and shows a toast
            // instead of playing.
            case R.id.msg_player_action_auto_load: {
                if (playerEngine.isPlaying()) {
                    break;
                }
                if (NetworkChecker.isNetworkAvailable()) {
                    markRead(title, taskMark, newsSummary);
                    ActionLogger.logPlay(app, taskMark, newsSummary, true, displayType);
                    playerEngine.play();
                } else {
                    ActionLogger.logError(app, "network error\n" + newsSummary.getPlayUrl());
                    ToastUtil.show(app, R.string.network_not_available);
                }
                break;
            }
            // Explicit load plays even when the engine is already playing. Like auto-load, it
            // first marks the item read so the title color updates.
            case R.id.msg_player_action_load: {
                if (NetworkChecker.isNetworkAvailable()) {
                    markRead(title, taskMark, newsSummary);
                    ActionLogger.logPlay(app, taskMark, newsSummary, false, displayType);
                    playerEngine.play();
                } else {
                    ActionLogger.logError(app, "network error\n" + newsSummary.getPlayUrl());
                    ToastUtil.show(app, R.string.network_not_available);
                }
                break;
            }
            // Opening the detail page also marks the item read.
            case R.id.msg_player_enter_detail: {
                markRead(title, taskMark, newsSummary);
                operateItem(newsSummary, taskMark, displayType);
                break;
            }
            // Records the failing URL and puts the engine into the error status.
            case R.id.msg_player_status_error: {
                ActionLogger.logError(app, "other error\n" + newsSummary.getPlayUrl());
                playerEngine.setStatus(R.id.msg_player_status_error);
                break;
            }
        }
    }

    @OnClick(R.id.iv_share)
    void share() {
        if (!canQuickClick()) {
            return;
        }

        app.getListOperationControlUtil().showShareDialog(newsSummary, taskMark, displayType);
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        if (!canQuickClick()) {
            return;
        }

        // The delete icon is passed as the popup's anchor view, and adapterPosition tells the
        // popup which row it concerns.
        super.showDialog(newsSummary, adapterPosition, delete, displayType);
    }

    @Override
    @OnClick({R.id.player_layout, R.id.player_flag})
    public void onClick(View v) {
        if (!canQuickClick()) {
            return;
        }

        // Tapping the player while it plays pauses it, and tapping the play flag loads. Any other
        // tap opens the detail page, including a tap on the idle player area or on the item
        // itself.
        if (v.getId() == R.id.player_layout
                && playerEngine.isPlaying()) {

            playerEngine.pause();
        } else if (v.getId() == R.id.player_flag) {
            sendEmptyMessage(R.id.msg_player_action_load);
        } else {
            sendEmptyMessage(R.id.msg_player_enter_detail);
        }
    }

    @Override
    protected void release() {
        super.release();

        // The engine is destroyed after the parent has dismissed any open popup.
        playerEngine.destroy();
    }

    /**
     * Returns true for this item type, overriding the base default of false.
     */
    @Override
    public boolean isPlayable() {
        return true;
    }

}
