/*
 * Shows one news-flash item, opened from a push, fetched by its id. onCreate binds the views, then
 * initViewsAndLoad sets the title, restyles the back button, attaches a page-state view to
 * frameLayout showing loading, and starts the fetch with this activity as the result listener.
 * receiveResult reads the item from the news-flash cache using the task mark's id. It then shows
 * an empty state, the item inflated through HotNewsFlashViewHolder, or an error when the task
 * reports failure.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.task.mark.GetNewsFlashItemInfoTaskMark;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.view.browser.DefaultPageStateView;
import com.dalneno.android.news.ui.viewholder.HotNewsFlashViewHolder;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.util.ViewAnimations;

public class NewsFlashPushNotifyActivity extends BaseDetailActivity implements TaskResultListener {

    @Bind(R.id.news_flash_push_item)
    LinearLayout pushItemView;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.tv_group_title)
    TextView tvGroupTitle;
    @Bind(R.id.frame_layout)
    FrameLayout frameLayout;

    private long newsId;
    private PageStateView pushBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_flash_push_notity);
        ButterKnife.bind(this);
        initViewsAndLoad();
    }

    private void initViewsAndLoad() {

        toolbarTitle.setText(getString(R.string.news_flash_title));
        setupBackButton();
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent has no "newsId", the id falls back to -49 and the request still goes
            // out with that value.
            newsId = intent.getLongExtra("newsId", -49);
            // pushBrowser is created only on this path, and receiveResult uses it to switch
            // between empty, content and error states.
            pushBrowser = new DefaultPageStateView();
            pushBrowser.attach(frameLayout, null);
            pushBrowser.showLoading();
            // The task mark comes from the app's pool keyed by newsId; receiveResult matches on
            // its type and reads getId back to find the item in the cache.
            GetNewsFlashItemInfoTaskMark taskMark = app.getNewsTaskMarkPool().getNewsFlashItemInfoTaskMark(newsId);
            app.getServiceWrapper().getNewsFlashItemInfo(this,taskMark,newsId);
        }
    }

    private void showNewsFlash(NewsFlashItem info) {

        if (info == null) return;
        tvGroupTitle.setText(info.getPublicGroupTime());
        // Inflated without a parent, so the layout params are given explicitly in addView below.
        View newsFlashItem = LayoutInflater.from(this).inflate(R.layout.item_news_flash,
                null, false);
        HotNewsFlashViewHolder itemViewHolder = new HotNewsFlashViewHolder(newsFlashItem);
        itemViewHolder.bind(info);
        // Clears any earlier item so the container holds a single news flash at a time.
        pushItemView.removeAllViews();
        ViewAnimations.animateIn(itemViewHolder.itemView);
        pushItemView.addView(itemViewHolder.itemView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected DetailInfo createNewsBean() {
        return null;
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    private void setupBackButton() {
        // The back icon is restyled only when isBusinessLaunch() returns true.
        if (!isBusinessLaunch()) {
            return;
        }
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setImageResource(R.drawable.icon_back_black_push);
        back.setPadding((int) getResources().getDimension(R.dimen.detail_push_back_padding_left), 0, 0, 0);
    }

    @Override
    public void receiveResult(ATaskMark aTaskMark, ActionException e, Object o) {
        if (aTaskMark instanceof GetNewsFlashItemInfoTaskMark) {
            // Status 0 leads to reading the cache and status 2 to the error view; any other status
            // leaves the page state unchanged.
            if (aTaskMark.getTaskStatus() == 0) {
                NewsFlashItem newsFlashItem = (NewsFlashItem) app.getNewsFlashCache().getItem(((GetNewsFlashItemInfoTaskMark) aTaskMark).getId());
                // A finished task whose item is not in the cache shows the empty state instead of
                // content.
                if(newsFlashItem == null){
                    pushBrowser.showEmpty();
                    return;
                }else{
                    pushBrowser.showContent();
                    showNewsFlash(newsFlashItem);
                }
            }else if(aTaskMark.getTaskStatus() == 2){
                pushBrowser.showError(new ActionException(8));
            }
        }
    }
}
