/*
 * Splices advert placeholder items into the shared news item cache as pages of news arrive, on top
 * of the paged browser presenter. Subclasses call dispatchLoad here first; it only records whether
 * the request is a refresh, and the subclass then starts the real fetch. When the news result for
 * the constructor's task mark succeeds, handleNewData compares the cache size with the size last
 * seen and inserts AdvertNewsItem entries at positions configured on the ad source. showAds then
 * requests ad data if none is cached. Ad results come back to receiveResult through this same
 * listener and are passed on to a browser that implements AdLoadListener.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.bean.AdData;
import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

public class AdInjectLoader extends BrowserPagePresenter {

    /**
     * Holds the id returned by AdIdGenerator.generate, not the raw constructor argument; every ad
     * source lookup and every placeholder uses it.
     */
    private final long advertSourceId;

    /**
     * The same mark given to the superclass; receiveResult compares against it to tell the news
     * result apart from ad results.
     */
    private ATaskMark taskMark2;
    private ListCache newsItemCache;
    private AdDataCache adDataCache;

    /**
     * Field initializers run after the superclass constructor, so app must already be set
     * by then.
     */
    private AdModule adModule = app.getAdvertModule();

    private AdSource adSource;
    private boolean isRefresh;
    /**
     * Cache size for taskMark2 after the last handled page, counting the ads inserted then; the
     * next page's new items are measured from it.
     */
    private int lastCount = 0;
    /**
     * Items added by refreshes, ads included; load-more positions are shifted by this amount.
     */
    private int refreshAdCount = 0;
    /**
     * Running total of items added by load-more pages plus the ads placed among them; it sets the
     * upper edge of the position window.
     */
    private int loadAdCount = 0;
    /**
     * Lower edge of the position window for the next load-more page.
     */
    private int prevAdCount = 0;

    public AdInjectLoader(NewsApplication application, ListCache adapter, ATaskMark taskMark,
                          long advertSourceId) {
        super(application, adapter, taskMark);
        this.advertSourceId = AdIdGenerator.generate(advertSourceId);
        // May be null when no source is cached yet; handleNewData looks it up again on every page.
        this.adSource = adModule.getAdSourceCache().getItem(this.advertSourceId);
        this.taskMark2 = taskMark;
        this.newsItemCache = app.getContentModule().getNewsItemCache();
        this.adDataCache = adModule.getAdDataCache();
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Only records whether this is a refresh (task type 1); no fetch starts here.
        isRefresh = taskMark.getTaskType() == 1;
        if (MobLog.DEBUG)
            MobLog.e("browser-inject", taskMark2.hashCode() + " 开始请求数据");
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object obj) {
        if (taskMark2.equals(taskMark)) {

            if (MobLog.DEBUG)
                MobLog.e("browser-inject", taskMark2.hashCode() + " 新闻数据已请求成功");

            // The browser hears of every news result, failed ones included, before any ad is
            // inserted.
            browser.onLoadResult(state);

            // Status 0 is success. handleNewData runs before showAds so the placeholders exist
            // whether or not ad data is cached yet.
            if (taskMark.getTaskStatus() == 0) {
                //处理新闻数据
                handleNewData();
                //处理广告
                showAds();
            }


        } else if (taskMark instanceof FetchAdDataTaskMark) {
            if (MobLog.DEBUG)
                MobLog.e("browser-inject", taskMark2.hashCode() + " 广告数据已请求成功");
            // Ad results reach this branch because requestAds passes this loader as the listener;
            // only a successful one notifies an AdLoadListener browser.
            if (taskMark.getTaskStatus() == 0) {
                MobLog.printf("browser-tracker", "%d HANDLE_OVER==>%s", taskMark2.hashCode(), taskMark2.toString());
                if (browser != null && browser instanceof AdLoadListener) {
                    ((AdLoadListener) browser).onHandleOver();
                }
            }
        }
        // The superclass still receives every result, whether news or ad.
        super.receiveResult(taskMark, e, obj);
    }

    private void showAds() {
        if (adSource != null) {

            // The configured position list is logged only on refresh, and only in debug builds.
            if (isRefresh && MobLog.DEBUG) {
                List<Integer> positionList = adSource.getPositionList();
                StringBuilder builder = new StringBuilder();
                for (Integer pos : positionList) {
                    builder.append(pos).append(",");
                }
                MobLog.e("browser-inject", taskMark2.hashCode() + " 服务端配置的广告位置列表：" + builder.toString());
            }

            requestAds(adSource);
        }
    }

    /**
     * Inserts ad placeholders among the items added since the last call. Example on load-more:
     * lastCount is 0, 10 items arrive and the positions are [3, 8, 15]. The window is 0 to 11, so
     * ads go in at indexes 2 and 7, and loadAdCount, prevAdCount and lastCount all become 12. The
     * next 10 items give a window of 12 to 23 and one ad at index 14.
     */
    private void handleNewData() {
        int currentCount = newsItemCache.getCount(taskMark2);
        int newsOffset = currentCount - lastCount;
        // The load-more window starts where the previous one ended.
        prevAdCount = loadAdCount;
        //no new news added
        if (newsOffset == 0) {
            if (MobLog.DEBUG)
                MobLog.e("browser-inject", taskMark2.hashCode() + " 没有新增加的新闻");
            return;
        }

        if (MobLog.DEBUG)
            MobLog.printf("browser-inject", taskMark2.hashCode() + " 上次数量（%d）,本次总数（%d）", lastCount, currentCount);

        //current ad inject count
        int currentAdOffsert = 0;

        // The new items are added to the counter for their direction before any ad is placed.
        if (isRefresh) {
            refreshAdCount += newsOffset;
        } else {
            loadAdCount += newsOffset;
        }

        //重新查询广告源
        adSource = adModule.getAdSourceCache().getItem(advertSourceId);
        if (adSource == null) {
            lastCount = currentCount;
            return;
        }
        if (isRefresh) {
            // A refresh of four or more items gets one ad at configured slot 4, which is index 3;
            // for example, 6 new items raise refreshAdCount by 7.
            if (newsOffset >= 4) {  //新闻有新闻则进行广告插入
                if (MobLog.DEBUG)
                    MobLog.e("browser-inject", taskMark2.hashCode() + " 刷新,第3个位置加入广告");
                if (insertAdAt(4)) {
                    refreshAdCount++;
                    currentAdOffsert++;
                }
            }
        } else {
            if (MobLog.DEBUG)
                MobLog.printf("browser-inject", taskMark2.hashCode() + " 过滤出从%d到%d区间的广告",prevAdCount,loadAdCount + 1);
            // The window ends one past loadAdCount, and both ends are inclusive.
            List<Integer> adPosArray = filterPositions(prevAdCount, loadAdCount + 1, adSource.getPositionList());
            for (int pos : adPosArray) {
                // Shifted by refreshAdCount so that positions count past the items added by
                // refreshes.
                if (insertAdAt(pos + refreshAdCount)) {
                    currentAdOffsert++;
                }
            }
            prevAdCount = loadAdCount + currentAdOffsert;
            loadAdCount += currentAdOffsert;
        }
        // Inserted ads are counted in lastCount so they are not taken for new items next time.
        lastCount = currentCount + currentAdOffsert;
    }

    /**
     * Positions are 1-based: 4 becomes index 3, while 0 stays index 0. Returns false without
     * inserting when the source is gone or an AdvertNewsItem already holds that index.
     */
    private boolean insertAdAt(int pos) {
        if (adSource == null) {
            return false;
        }
        if (pos > 0) {
            pos = pos - 1;
        }
        boolean isExist = newsItemCache.getItem(taskMark2, pos) instanceof AdvertNewsItem;
        if (isExist) {
            if (MobLog.DEBUG)
                MobLog.printf("browser-inject", taskMark2.hashCode() + " 第%d个位置,广告已经存在", pos);
            return false;
        }

        AdvertNewsItem adData = new AdvertNewsItem();
        adData.setId(adData.hashCode());
        adData.setAdvertSourceId(advertSourceId);

        // The placeholder goes in before its data is looked up; if the ad cache is still empty, it
        // stays unfilled.
        newsItemCache.insertItem(taskMark2, pos, adData);

        FetchAdDataTaskMark fetchAdDataTaskMark = adModule.getTaskMarkPool().getFetchAdDataTaskMark(adSource.getAdvertId());
        fillAdData(adData, adDataCache.getAdData(fetchAdDataTaskMark));
        return true;
    }

    /**
     * Copies the native ad, show type and position; a null adData leaves the placeholder
     * untouched. HotNewsLoader overrides this.
     */
    protected void fillAdData(AdvertNewsItem target, AdData adData) {
        if (adData != null) {
            target.setNativeAd(adData.getNativeAd());
            target.setShowType(adData.getShowType());
            target.setPosition(adData.getPosition());
        }
    }

    private void requestAds(AdSource adSource) {
        //判断缓存
        FetchAdDataTaskMark adMark = adModule.getTaskMarkPool().getFetchAdDataTaskMark(adSource.getAdvertId());
        // A request goes out only when no ad data is cached for the mark and the mark is not
        // already at status 1, so successive pages do not stack requests.
        boolean needRequest = adModule.getAdDataCache().getCount(adMark) <= 0;
        if (needRequest && adMark.getTaskStatus() != 1) {
            if (MobLog.DEBUG)
                MobLog.e("browser-inject", taskMark2.hashCode() + " 广告数据开始请求");
            // This loader is the listener, so the result returns to receiveResult.
            adModule.getServiceWraper().fetchAdDataList(this, adMark, advertSourceId);
        }
    }

    /**
     * Keeps values from start to end inclusive, in source order with duplicates kept; an empty
     * source gives an empty list.
     */
    private List<Integer> filterPositions(int start, int end, List<Integer> srcArray) {
        List<Integer> adPosArray = new ArrayList<>();
        for (Integer pos : srcArray) {
            if (pos >= start && pos <= end) {
                adPosArray.add(pos);
            }
        }
        return adPosArray;
    }

}
