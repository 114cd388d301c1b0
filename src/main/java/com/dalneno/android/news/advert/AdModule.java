package com.dalneno.android.news.advert;

import android.os.Message;

import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.android.news.advert.cache.AdDataCache;
import com.dalneno.android.news.advert.pref.AdSharedPrefManager;
import com.dalneno.android.news.advert.service.AdHttpProtocolFactory;
import com.dalneno.android.news.advert.service.impl.AdHttpService;
import com.dalneno.android.news.advert.task.AdvertTaskDispatcher;
import com.dalneno.android.news.advert.task.TaskMarkPool;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.Module;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * The advert module ("advert_module"): the server's ad sources, which decide where the lists put
 * ads, the ads that the ad SDK gives for them and for the detail pages, and the install referrer.
 */
public class AdModule extends Module {

    private TaskMarkPool taskMarkPool;

    private AdvertTaskDispatcher serviceWrapper;

    private ListCache<AdSource> adSourceCache;

    private AdDataCache adDataCache;

    private AdSharedPrefManager sharedPrefManager;

    public AdModule(AMApplication application, String key) {
        super(application, key);
    }

    @Override
    public String TAG() {
        return "AdModule";
    }

    /**
     * Loaded ads go stale; the ad sources stay until the next start.
     */
    @Override
    public void initForLongLive() {
        getTaskMarkPool().reinitForLongLive();
        getAdDataCache().clearCache();
    }

    @Override
    public void initForLoginOut() {

    }

    @Override
    protected void doBuildModule() throws Exception {
        taskMarkPool = new TaskMarkPool();
        adSourceCache = new ListCache<AdSource>(application, null);
        adDataCache = new AdDataCache(application, null);
        serviceWrapper = new AdvertTaskDispatcher(this, application,
                new AdHttpService(application, new AdHttpProtocolFactory()));
    }

    @Override
    protected void doInitContext() throws Exception {
        sharedPrefManager = new AdSharedPrefManager(application);
    }

    @Override
    protected void doInitModule() throws Exception {

    }

    @Override
    protected void subHandleMessage(Message msg) {

    }

    @Override
    public TaskMarkPool getTaskMarkPool() {
        return taskMarkPool;
    }

    @Override
    public AdvertTaskDispatcher getServiceWraper() {
        return serviceWrapper;
    }

    /**
     * The server's ad sources, by advert id (AdIdGenerator.generate).
     */
    public ListCache<AdSource> getAdSourceCache() {
        return adSourceCache;
    }

    public AdDataCache getAdDataCache() {
        return adDataCache;
    }

    public AdSharedPrefManager getADSharedPrefManager() {
        return sharedPrefManager;
    }

    /**
     * Loads the ad sources at start. Until they arrive, and where the list names none, no list or
     * detail page shows ads.
     */
    public void initAdvertSourceData() {
        getServiceWraper().fetchAdSourceList(null, getTaskMarkPool().getFetchAdSourceTaskMark());
    }

    /**
     * Loads the ads of a detail page's ad place, under the page's fetch key
     * (AdIdGenerator.buildFetchKey), when the server lists a source for the place; the listener
     * hears of it through that FetchAdDataTaskMark.
     */
    public void fetchAdData(TaskResultListener listener, long adPlace, long newsId) {
        if (getAdSourceCache().getItem(AdIdGenerator.generate(adPlace)) != null) {
            getServiceWraper().fetchAdDataList(listener,
                    getTaskMarkPool().getFetchAdDataTaskMark(AdIdGenerator.buildFetchKey(newsId, adPlace)), adPlace);
        }
    }
}
