/*
 * Builds the content SDK's shared objects on demand: createBean compares the requested class with
 * each known type and constructs a matching instance, and any other class is handed to
 * BeanManager's own createBean. The typed getters below all go through getBean for their class.
 * Some beans depend on others: building the local service calls getHttpService, and building
 * ContentTask calls getLocalService, so one request can lead to more getBean calls.
 */
package com.dalneno.android.contentsdk.manager;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.cache.ChannelListCache;
import com.dalneno.android.contentsdk.cache.ChannelStore;
import com.dalneno.android.contentsdk.cache.CloudConfigCache;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.cache.SourceCategoryCache;
import com.dalneno.android.contentsdk.storage.ChannelDAO;
import com.dalneno.android.contentsdk.storage.ContentPrefs;
import com.dalneno.android.contentsdk.service.imp.NewsContentHttpService;
import com.dalneno.android.contentsdk.service.imp.NewsContentLocalService;
import com.dalneno.android.contentsdk.service.imp.NewsContentProtocolFactory;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.NewsLoadTask;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BeanManager;
import com.dalneno.base.android.mob.MobLog;

public class ContentBeanManager extends BeanManager {
	
	private static final boolean debug = MobLog.DEBUG;
    private ContentModule contentModule;
    
	public ContentBeanManager(AMApplication application, ContentModule contentModule) {
		super(application);
		this.contentModule = contentModule;
		if (debug) {
            MobLog.d("ContentSDK", "ContentBeanManager constructor");
        }
	}
	
	@Override
    protected <T> T createBean(Class<T> paramClass, String paramString) {
        if (paramClass == ContentPrefs.class) {
            // This cast and the others below are unchecked, which is safe only because each branch
            // builds exactly the class it was asked for.
            T t = (T) new ContentPrefs(application);
            return t;
        }

        if (paramClass == NewsContentHttpService.class) {
            return (T) new NewsContentHttpService(application, new NewsContentProtocolFactory());
        }

        if (paramClass == NewsContentLocalService.class) {
            // Gets the HTTP service through getBean rather than constructing it here, so the HTTP
            // service is built first.
            return (T) new NewsContentLocalService(getHttpService(), application, contentModule);
        }

        if (paramClass == ChannelListCache.class) {
            // Several caches and stores here receive null as their second constructor argument.
            return (T) new ChannelListCache(application, null);
        }
        
        if (paramClass == NewsLoadTask.class) {
            return (T) new NewsLoadTask();
        }
        
        if (paramClass == NewsRefreshTask.class) {
            return (T) new NewsRefreshTask();
        }
        
        if (paramClass == DataService.class) {
            // The diamond gives DataService an inferred type argument, and getDataService then
            // returns it as a raw type.
            return (T) new DataService<>(application, null);
        }
        
        if (paramClass == NewsSourceCache.class) {
            return (T) new NewsSourceCache(application, null);
        }
        
        if (paramClass == ChannelStore.class) {
            return (T) new ChannelStore<>(application, null);
        }
        
        if (paramClass == ContentManager.class) {
            // Both the ContentManager and the ContentTask share the ContentModule passed to this
            // manager's constructor.
            ContentManager load = new ContentManager(application, contentModule);
            return (T) load;
        }
        
        if (paramClass == ChannelDAO.class) {
            return (T) new ChannelDAO(application);
        }
        
        if (paramClass == CloudConfigCache.class) {
            return (T) new CloudConfigCache();
        }
        
        if (paramClass == ChannelManager.class) {
            // The ChannelManager constructor reads the content_module sub-module, so that module
            // must be registered first; android.database.SQLException is unchecked and passes
            // straight up to the caller.
            return (T) new ChannelManager(application);
        }
        
        if (paramClass == ContentTask.class) {
            // Needs the local service, which in turn needs the HTTP service, so one request for
            // ContentTask can cause all three to be built.
            ContentTask load = new ContentTask(application, getLocalService(), contentModule);
            return (T) load;
        }
        
        if (paramClass == SourceCategoryCache.class) {
            return (T) new SourceCategoryCache(application, null);
        }
        
        // Any class not matched above is left to BeanManager, using the same class and string
        // arguments.
        return super.createBean(paramClass, paramString);
    }
	
	/**
	 * Returns the CloudConfigCache bean.
	 */
	public CloudConfigCache getActionBean() {
	    return getBean(CloudConfigCache.class);
	}
	
	public NewsContentHttpService getHttpService() {
        return getBean(NewsContentHttpService.class);
    }
	
	public NewsContentLocalService getLocalService() {
        return getBean(NewsContentLocalService.class);
    }
	
	/**
	 * Returns NewsLoadTask, while getLoadTask returns ContentTask.
	 */
	public NewsLoadTask getContentTask() {
        return getBean(NewsLoadTask.class);
    }
	
	public NewsRefreshTask getRefreshTask() {
        return getBean(NewsRefreshTask.class);
    }
	
	public ContentTask getLoadTask() {
        return getBean(ContentTask.class);
    }
	
	public ContentManager getContentManager() {
        return getBean(ContentManager.class);
    }
    
    public DataService getDataService() {
        return getBean(DataService.class);
    }

	/**
	 * Returns the ContentPrefs bean, and getStoreService returns the ChannelListCache bean.
	 */
	public ContentPrefs getDataStore() {
		return getBean(ContentPrefs.class);
	}

	public ChannelListCache getStoreService() {
		return getBean(ChannelListCache.class);
	}

	public NewsSourceCache getNewsSourceCache() {
		return getBean(NewsSourceCache.class);
	}

	public ChannelStore getChannelStore() {
		return getBean(ChannelStore.class);
	}
	
	public ChannelDAO getChannelDao() {
	    return getBean(ChannelDAO.class);
	}
	
	public ChannelManager getChannelManager() {
	    return getBean(ChannelManager.class);
	}
	
	public SourceCategoryCache getSourceCategoryCache() {
	    return getBean(SourceCategoryCache.class);
	}
}
