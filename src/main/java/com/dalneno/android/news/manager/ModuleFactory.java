/*
 * Builds the application's shared beans. createBean maps each requested class to a constructor
 * call, mostly wired to this application, and passes any other class to BeanManager. Each public
 * accessor asks getBean for one class, and getBean in BeanManager decides when createBean runs.
 * Accessor names often do not match what they return, so read the return type to know which bean
 * you get; getPlayerModule, for instance, yields the mission info cache and getAuthModule yields
 * GroupItemCache.
 */
package com.dalneno.android.news.manager;

import com.dalneno.android.auth.cache.GroupItemCache;
import com.dalneno.android.busybox.manager.BeanManager;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.cache.CoinCircleCache;
import com.dalneno.android.news.cache.ImagePathCache;
import com.dalneno.android.news.cache.IncomingCache;
import com.dalneno.android.news.cache.InterestCache;
import com.dalneno.android.news.cache.MissionInfoCache;
import com.dalneno.android.news.cache.NewsFlashCache;
import com.dalneno.android.news.cache.NewsRawCache;
import com.dalneno.android.news.cache.StickPushItemCache;
import com.dalneno.android.news.cache.SystemInformsCache;
import com.dalneno.android.news.log.NewsLogger;
import com.dalneno.android.news.push.PushBusiness;
import com.dalneno.android.news.push.stickPush.StickPushBusiness;
import com.dalneno.android.news.service.impl.NewsHttpService;
import com.dalneno.android.news.service.impl.NewsLocalService;
import com.dalneno.android.news.service.impl.NewsProtocolFactory;
import com.dalneno.android.news.store.PrefClient;
import com.dalneno.android.news.store.PrefFlags;
import com.dalneno.android.news.task.NewsTaskFactory;
import com.dalneno.android.news.task.NewsTaskMarkPool;
import com.dalneno.android.news.ui.dialog.AwardInfoToast;
import com.dalneno.android.news.ui.dialog.PopupCondition;
import com.dalneno.android.news.ui.util.NewsDetailUiHelper;
import com.dalneno.android.news.ui.util.NewsItemActions;
import com.dalneno.android.news.util.share.NewsFlashActionListener;
import com.dalneno.android.news.util.share.ShareActionListener;

public class ModuleFactory extends BeanManager {

    /**
     * The application the beans are built for; BeanManager keeps its own copy private.
     */
    private final NewsApplication application;

    public ModuleFactory(NewsApplication application) {
        super(application);
        // Kept here so createBean can pass the application to bean constructors.
        this.application = application;
    }

    @Override
    protected <T> T createBean(Class<T> beanClass, String tag) {
        T t = null;
        if (beanClass == PrefFlags.class) {
            t = (T) new PrefFlags();
        } else if (beanClass == PrefClient.class) {
            t = (T) new PrefClient(application);
        } else if (beanClass == MobManager.class) {
            t = (T) new MobManager(application);
        } else if (beanClass == NewsTaskMarkPool.class) {
            // Built with no arguments; PrefFlags, ImagePathCache, StickPushItemCache, NewsRawCache
            // and AwardInfoToast are the other beans here that need no application.
            t = (T) new NewsTaskMarkPool();
        } else if (beanClass == NewsTaskFactory.class) {
            NewsTaskFactory factory = null;
            // The task factory is assembled inside out: a protocol factory feeds the HTTP service,
            // the local service wraps that HTTP service, and the task factory uses the local
            // service. Each run of this branch builds a whole new chain.
            NewsHttpService httpService = new NewsHttpService(application, new NewsProtocolFactory(application));
            NewsLocalService localService = new NewsLocalService(httpService, application);
            factory = new NewsTaskFactory(application, localService);
            t = (T) factory;
        } else if (beanClass == NewsLogger.class) {
            t = (T) new NewsLogger(application);
        } else if (beanClass == NewsDetailUiHelper.class) {
            t = (T) new NewsDetailUiHelper(application);
        } else if (beanClass == PushBusiness.class) {
            // The two push business beans take the application from NewsApplication.getInstance()
            // rather than from the field.
            t = (T) new PushBusiness(NewsApplication.getInstance());
        } else if (beanClass == ImagePathCache.class) {
            t = (T) new ImagePathCache();
        } else if (beanClass == StickPushItemCache.class) {
            t = (T) new StickPushItemCache();
        } else if (beanClass == IncomingCache.class) {
            // This cache, and the other caches below that are built from the application, get null
            // as their second constructor argument.
            t = (T) new IncomingCache(application, null);
        } else if (beanClass == MissionInfoCache.class) {
            t = (T) new MissionInfoCache(application, null);
        } else if (beanClass == NewsItemActions.class) {
            t = (T) new NewsItemActions(application);
        } else if (beanClass == StickPushBusiness.class) {
            t = (T) new StickPushBusiness(NewsApplication.getInstance());
        } else if (beanClass == TutorialManager.class) {
            // TutorialManager is built here like the other application-bound managers and is
            // reached through getChannelMarkHandler.
            t = (T) new TutorialManager(application);
        } else if (beanClass == NewsRawCache.class) {
            t = (T) new NewsRawCache();
        } else if (beanClass == PopupCondition.class) {
            t = (T) new PopupCondition(application);
        } else if (beanClass == ShareActionListener.class) {
            t = (T) new ShareActionListener(application);
        } else if (beanClass == NewsFlashActionListener.class) {
            t = (T) new NewsFlashActionListener(application);
        } else if (beanClass == MissionManager.class) {
            t = (T) new MissionManager(application);
        } else if (beanClass == AwardInfoToast.class) {
            t = (T) new AwardInfoToast();
        } else if (beanClass == SystemInformsCache.class) {
            t = (T) new SystemInformsCache(application, null);
        } else if (beanClass == InterestCache.class) {
            t = (T) new InterestCache(application, null);
        } else if (beanClass == NewsFlashCache.class) {
            t = (T) new NewsFlashCache(application, null);
        } else if (beanClass == GroupItemCache.class) {
            t = (T) new GroupItemCache(application, null);
        } else if (beanClass == CoinCircleCache.class) {
            t = (T) new CoinCircleCache(application, null);
        } else {
            // Any class not listed above is left to BeanManager's own creation.
            t = super.createBean(beanClass, tag);
        }
        return t;
    }

    public PrefFlags getStoreCache() {
        return getBean(PrefFlags.class);
    }

    public NewsTaskMarkPool getTaskMarkPool2() {
        return getBean(NewsTaskMarkPool.class);
    }

    public NewsTaskFactory getTaskModule() {
        return getBean(NewsTaskFactory.class);
    }

    public PrefClient getStoreModule() {
        return getBean(PrefClient.class);
    }

    public MobManager getNewsHelper() {
        return getBean(MobManager.class);
    }

    public NewsLogger getLogModule() {
        return getBean(NewsLogger.class);
    }

    public NewsDetailUiHelper getPopupModule() {
        return getBean(NewsDetailUiHelper.class);
    }

    public NewsItemActions getChannelUtil() {
        return getBean(NewsItemActions.class);
    }

    /**
     * 消息推送
     */
    public PushBusiness getPushBusiness() {
        return getBean(PushBusiness.class);
    }

    /**
     * 顶置推送
     */
    public StickPushBusiness getStickPushBusiness() {
        return getBean(StickPushBusiness.class);
    }

    public ImagePathCache getAdBusiness() {
        return getBean(ImagePathCache.class);
    }

    public StickPushItemCache getReportBusiness() {
        return getBean(StickPushItemCache.class);
    }

    public TutorialManager getChannelMarkHandler() {
        return getBean(TutorialManager.class);
    }

    public NewsRawCache getShareBusiness() {
        return getBean(NewsRawCache.class);
    }

    public IncomingCache getDialogBusiness() {
        return getBean(IncomingCache.class);
    }

    public PopupCondition getDialogFactory() {
        return getBean(PopupCondition.class);
    }

    public ShareActionListener getFileUtil() {
        return getBean(ShareActionListener.class);
    }

    public NewsFlashActionListener getImageUtil() {
        return getBean(NewsFlashActionListener.class);
    }

    public MissionInfoCache getPlayerModule() {
        return getBean(MissionInfoCache.class);
    }

    public InterestCache getDownloadBusiness() {
        return getBean(InterestCache.class);
    }

    public MissionManager getProtocolBusiness() {
        return getBean(MissionManager.class);
    }

    public AwardInfoToast getAlertDialogBusiness() {
        return getBean(AwardInfoToast.class);
    }

    public SystemInformsCache getLocalService2() {
        return getBean(SystemInformsCache.class);
    }

    public NewsFlashCache getServiceWrapper2() {
        return getBean(NewsFlashCache.class);
    }

    public GroupItemCache getAuthModule() {
        return getBean(GroupItemCache.class);
    }

    public CoinCircleCache getBlockchainBusiness(){
        return getBean(CoinCircleCache.class);
    }
}
