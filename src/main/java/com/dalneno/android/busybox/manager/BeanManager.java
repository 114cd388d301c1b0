/*
 * Builds this app's beans by class: createBean maps each known class to a new instance wired to
 * the application and to other beans, and passes any other class to the base manager. The typed
 * getters fetch through getBean, so service beans are built on demand in dependency order:
 * ServiceWrapper needs the local service, which needs the HTTP service, which needs the protocol
 * factory.
 */
package com.dalneno.android.busybox.manager;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.cache2.RawCache;
import com.dalneno.android.busybox.config.MobConfig;
import com.dalneno.android.busybox.prefs.ADSharedPrefManager;
import com.dalneno.android.busybox.prefs.SharedPrefManager;
import com.dalneno.android.busybox.service.impl.BusyBoxHttpService;
import com.dalneno.android.busybox.service.impl.BusyBoxLocalService;
import com.dalneno.android.busybox.service.impl.BusyBoxProtocolFactory;
import com.dalneno.android.busybox.stats.StatsLifecycle;
import com.dalneno.android.busybox.stats.StatsManager;
import com.dalneno.android.busybox.task.ServiceWrapper;
import com.dalneno.android.busybox.task.TaskMarkPool;
import com.dalneno.android.busybox.util.validator.UrlValidator;
import com.dalneno.base.android.mob.AMApplication;

public class BeanManager extends com.dalneno.base.android.mob.BeanManager {
    /**
     * The same object as the base manager's application, kept cast so createBean can call
     * isFromMonkey and pass the subclass to constructors; any other application type makes the
     * constructor throw ClassCastException.
     */
    private BusyBoxApplication application;

    public BeanManager(AMApplication application) {
        super(application);
        this.application = (BusyBoxApplication) application;
    }

    @Override
    protected <T> T createBean(Class<T> clazz, String name) {
        if (clazz == MobConfig.class) {
            return (T) (new MobConfig());
        } else if (clazz == StatsLifecycle.class) {
            // monkey runs get no stats reporter of their own
            return application.isFromMonkey() ? super.createBean(clazz,
                    name) : (T) new StatsManager(application);
        } else if (clazz == TaskMarkPool.class) {
            return (T) new TaskMarkPool();
        } else if (clazz == BusyBoxProtocolFactory.class) {
            return (T) new BusyBoxProtocolFactory();
        } else if (clazz == BusyBoxHttpService.class) {
            // Creating the HTTP service first fetches the protocol factory bean, and the next two
            // branches chain the same way, so asking for ServiceWrapper can build three other
            // beans.
            return (T) new BusyBoxHttpService(application, getProtocolFactory());
        } else if (clazz == BusyBoxLocalService.class) {
            return (T) new BusyBoxLocalService(getHttpService(), application);
        } else if (clazz == ServiceWrapper.class) {
            return (T) new ServiceWrapper(application, getLocalService());
        } else if (clazz == SharedPrefManager.class) {
            return (T) new SharedPrefManager(application);
        } else if (clazz == ADSharedPrefManager.class) {
            return (T) new ADSharedPrefManager(application);
        } else if (clazz == UrlValidator.class) {
            return (T) new UrlValidator();
        } else if (clazz == UpdateManager.class) {
            return (T) new UpdateManager(application);
        } else if (clazz == DownloadPathManager.class) {
            return (T) new DownloadPathManager(application);
        } else if (clazz == RawCache.class) {
            return (T) new RawCache();
        }

        // Classes not listed here, and StatsLifecycle in monkey mode, get whatever the base
        // factory creates.
        return super.createBean(clazz, name);
    }

    /**
     * A StatsManager unless the app was in monkey mode when this bean was created.
     */
    public StatsLifecycle getReport() {
        return getBean(StatsLifecycle.class);
    }

    public TaskMarkPool getTaskMarkPool() {
        return getBean(TaskMarkPool.class);
    }

    public BusyBoxProtocolFactory getProtocolFactory() {
        return getBean(BusyBoxProtocolFactory.class);
    }

    public BusyBoxHttpService getHttpService() {
        return getBean(BusyBoxHttpService.class);
    }

    public BusyBoxLocalService getLocalService() {
        return getBean(BusyBoxLocalService.class);
    }

    public ServiceWrapper getServiceWrapper() {
        return getBean(ServiceWrapper.class);
    }

    public SharedPrefManager getSharedManager() {
        return getBean(SharedPrefManager.class);
    }

    public ADSharedPrefManager getADSharedPrefManager() {
        return getBean(ADSharedPrefManager.class);
    }

    public RawCache getBusyBoxRawCache() {
        return getBean(RawCache.class);
    }

    public UrlValidator getUrlValidator() {
        return getBean(UrlValidator.class);
    }

    public UpdateManager getUpdateManager() {
        return getBean(UpdateManager.class);
    }

    public DownloadPathManager getBusyBoxManager() {
        return getBean(DownloadPathManager.class);
    }
}
