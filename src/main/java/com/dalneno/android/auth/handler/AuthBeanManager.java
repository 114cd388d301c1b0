/*
 * Maps each bean class of the auth module to the object that stands for it. createBean is the hook
 * that getBean reaches, and the typed getters below ask getBean by class. The cache does not build
 * its own preference manager: it is handed the AuthSharedPrefManager bean. The task runner is
 * given a new account service and the module this manager was made with.
 */
package com.dalneno.android.auth.handler;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.cache.AuthCache;
import com.dalneno.android.auth.pref.AuthSharedPrefManager;
import com.dalneno.android.auth.service.impl.AuthHttpService;
import com.dalneno.android.auth.service.impl.AuthProtocolFactory;
import com.dalneno.android.auth.task.AuthTaskMarkFactory;
import com.dalneno.android.auth.task.AuthTaskRunner;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BeanManager;

/**
 * Builds the auth module's beans on first request: its preferences, the user cache, the task marks,
 * the task runner on the account service, and the handler the app talks to.
 */
public class AuthBeanManager extends BeanManager {

    /**
     * Passed on to each AuthTaskRunner this manager builds.
     */
    private AuthModule authModule;

    public AuthBeanManager(AMApplication application, AuthModule authModule) {
        super(application);
        this.authModule = authModule;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> T createBean(Class<T> clazz, String name) {
        if (clazz == AuthSharedPrefManager.class) {
            return (T) new AuthSharedPrefManager(application);
        } else if (clazz == AuthCache.class) {
            // Asking for the cache first also brings about the preference bean through getBean.
            // The cache reads and stores the user through that bean.
            return (T) new AuthCache(getAuthSharedPrefManager());
        } else if (clazz == AuthTaskMarkFactory.class) {
            return (T) new AuthTaskMarkFactory();
        } else if (clazz == AuthTaskRunner.class) {
            // Each runner gets its own service, and that service gets its own protocol factory.
            // The service keeps the factory to build every request it sends.
            AuthHttpService service = new AuthHttpService(application, new AuthProtocolFactory());
            return (T) new AuthTaskRunner(application, service, authModule);
        } else if (clazz == AuthModuleHandler.class) {
            return (T) new AuthModuleHandler(application);
        }
        // Any other class falls through to BeanManager's own creation.
        return super.createBean(clazz, name);
    }

    public AuthSharedPrefManager getAuthSharedPrefManager() {
        return getBean(AuthSharedPrefManager.class);
    }

    public AuthCache getAuthCache() {
        return getBean(AuthCache.class);
    }

    public AuthTaskMarkFactory getTaskMarkFactory() {
        return getBean(AuthTaskMarkFactory.class);
    }

    public AuthTaskRunner getAuthTaskRunner() {
        return getBean(AuthTaskRunner.class);
    }

    public AuthModuleHandler getAuthModuleHandler() {
        return getBean(AuthModuleHandler.class);
    }
}
