/*
 * Loads the recommended-video list for one news item, stays hidden until that list arrives, and
 * reserves the second row of the list for an ad. loadRecommend resolves the caches and task marks,
 * then sends the recommend request with this view as listener. receiveResult drives the rest: a
 * finished recommend task builds the RecyclerView and then binds a cached ad or requests one, and
 * a finished ad task binds the ad at row 1. The list lives in the item cache under recommendMark,
 * and both the adapter and the ad code work on it there.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.recycler.RecyclerViewManager;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.android.contentsdk.task.mark.VideoRecommendDataTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.ui.adapter.VideoRecommendListAdapter;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 详情页-推荐视频view
 */
public class VideoDetailRecommendLayout extends CommonInfoView<NewsApplication> implements TaskResultListener {

    private AdModule adModule;
    private ATaskMark recommendMark;
    private ATaskMark adMark;
    private NewsRefreshTask taskMarkPool;
    private DataService itemCache;
    private ContentTask serviceWrapper;
    private RecyclerViewManager recyclerHelper;
    private AdDataCache adDataCache;
    private long newsId;
    @Bind(R.id.recommend_recyclerView)
    RecyclerView recommendRecyclerView;
    /**
     * Set when the recommend request is sent, and passed with the shown items to the action log.
     */
    private long loadTime;//加载时间

    public VideoDetailRecommendLayout(Context context) {
        super(context);
    }

    public VideoDetailRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadRecommend(long newsId, Map<String, String> map) {
        // Hidden first so that nothing shows until setupRecycler finds items; if no items come
        // back, or map is null and no request is sent, the view stays gone.
        setVisibility(View.GONE);
        setContentLayout(R.layout.view_video_detail_recommend_layout);
        ButterKnife.bind(this);
        this.newsId = newsId;
        // Must run before the request, because it creates serviceWrapper and recommendMark.
        initData();
        if (map != null)
            serviceWrapper.fetchVideoRecommend(this,recommendMark, Long.toString(newsId), map);
        loadTime = System.currentTimeMillis();

    }

    private void initData() {
        itemCache = app.getContentModule().getNewsItemCache();
        taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
        recommendMark = taskMarkPool.getVideoRecommendTaskMark(newsId, app.getCurrentUserId());
        adModule = app.getAdvertModule();
        adDataCache = adModule.getAdDataCache();
        // The same constant is passed to fetchAdData in showAdOrFetch, and the ad mark is looked
        // up by the key built from it and newsId.
        long adId = AdIdGenerator.buildFetchKey(newsId, 100921L);
        adMark = adModule.getTaskMarkPool().getFetchAdDataTaskMark(adId);
    }

    private void setupRecycler() {
        //荐视频无数据隐藏Layout
        recommendRecyclerView.addItemDecoration(
                new DividerItemDecoration(app, 1,
                        R.drawable.list_decoration_res));
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        VideoRecommendListAdapter adapter = new VideoRecommendListAdapter((FragmentActivity) app.getMWindowToken(), itemCache, recommendMark);
        RecyclerViewManager.Builder builder = new RecyclerViewManager.Builder();
        builder.setRecyclerView(recommendRecyclerView);
        builder.setAdapter(adapter);
        recyclerHelper = builder.build();
        // Only a non-empty list makes the view visible, and the ad is bound into the cached list
        // before the adapter is attached.
        if (recyclerHelper.getAdapter().getItemCount() != 0) {
            setVisibility(View.VISIBLE);
            showAdOrFetch();

            recyclerHelper.attachAdapter();
        }
    }

    private void removeInvalidAd() {
        ArrayList<Identifiable> items = itemCache.getItemList(recommendMark);
        // Needs more than two items: a three-item list has index 1 checked, while a two-item list
        // is left alone, the same bound that bindAd uses.
        if (items.size() > 2) {
            Identifiable item = items.get(1);
            if (item instanceof AdvertNewsItem) {
                AdData adData = adDataCache.getItem(((AdvertNewsItem) item).getAdvertDataId());
                // Only an ad whose cached data is present and reports itself invalid is dropped;
                // if the data is missing, the row stays.
                if (adData != null && adData.invalid()) {
                    itemCache.removeItem(recommendMark, item);
                }
            }
        }
    }

    private void showAdOrFetch() {
        //查询广告数据
        AdData adData = adDataCache.getAdData(adMark);
        if (adData != null) {
            //如果广告数据已存在,绘制广告
            bindAd(adData);
        } else {
            removeInvalidAd();
            //没有广告数据,去网络请求数据
            adModule.fetchAdData(this, 100921L, newsId);
        }
    }

    private void refreshAd() {
        AdData adData = adDataCache.getAdData(adMark);
        // Nothing is bound when the fetch left no data in the cache.
        if (adData == null) return;
        bindAd(adData);
    }

    private void bindAd(AdData data) {
        ArrayList<Identifiable> itemList = itemCache.getItemList(recommendMark);
        if (itemList.size() > 2) {
            //第二个位置是用来绑定广告的
            Identifiable item = itemList.get(1);
            // When row 1 is an ordinary item, a new ad item goes in at row 1 and pushes that item
            // to row 2; when row 1 is already an ad, that ad item is rebound and the row is
            // reported as changed.
            if (!(item instanceof AdvertNewsItem)) {
                item = new AdvertNewsItem();
                bindAdItem(data, (AdvertNewsItem) item);
                recyclerHelper.getAdapter().notifyItemInserted(1);
            } else {
                bindAdItem(data, (AdvertNewsItem) item);
                recyclerHelper.getAdapter().notifyItemChanged(1);
            }
        }
    }

    /**
     * Fills the ad item from the fetched data and keeps the ad data id so that removeInvalidAd can
     * look it up later. It then inserts the item at index 1 of the recommend list in the cache.
     */
    private void bindAdItem(AdData d, AdvertNewsItem adItem) {
        adItem.setId(adItem.hashCode());
        adItem.setNativeAd(d.getNativeAd());
        adItem.setShowType(100001);
        adItem.setAdvertDataId(d.getId());
        itemCache.insertItem(recommendMark, 1, adItem);
    }

    @Override
    public void dispatchMessage(int msgId) {
        // Skips the redraw while the view is hidden, before setupRecycler has built the helper, or
        // when the list is empty.
        if (getVisibility() == GONE) return;
        if (recyclerHelper == null || recyclerHelper.getAdapter().getItemCount() == 0) {
            return;
        }
        recyclerHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // For either kind of mark, only a task status of 0 moves things on; any other status
        // leaves the view as it is.
        if (taskMark instanceof VideoRecommendDataTaskMark) {
            //加载数据完成
            if (taskMark.getTaskStatus() == 0) {
                setupRecycler();
            }
        } else if (taskMark instanceof FetchAdDataTaskMark) {
            //加载广告完成
            if (taskMark.getTaskStatus() == 0) {
                refreshAd();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.msg_action_report_recommend_news) {
            reportRecommend();
        }
    }

    private void reportRecommend() {
        // Skipped until loadRecommend has set the mark; the list logged is whatever the cache
        // holds at that moment, including any ad row.
        if (recommendMark != null) {
            DataService itemCache = app.getContentModule().getNewsItemCache();
            ArrayList<Identifiable> recommendList = itemCache.getItemList(recommendMark);
            ActionLogger.logItemsShown(app, loadTime, 16, recommendList, recommendMark);
        }
    }
}
