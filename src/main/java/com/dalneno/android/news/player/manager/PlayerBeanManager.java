/*
 * Bean factory for the player module. createBean builds each player bean by its class, and any
 * other class goes to the BeanManager parent. Dependencies are fetched through getBean inside
 * createBean, so asking for one bean can build a chain: a ServiceWrapper needs the local service,
 * which needs the HTTP service, which needs the protocol factory. The module and the engines reach
 * the beans through the typed getters.
 */
package com.dalneno.android.news.player.manager;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.ShellPlayer;
import com.dalneno.android.news.player.cache.RawCache;
import com.dalneno.android.news.player.service.impl.PlayerHttpService;
import com.dalneno.android.news.player.service.impl.PlayerLocalService;
import com.dalneno.android.news.player.service.impl.PlayerProtocolFactory;
import com.dalneno.android.news.player.task.ServiceWrapper;
import com.dalneno.android.news.player.task.TaskMarkPool;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BeanManager;
import com.dalneno.base.android.mob.bean.InfoCacheData;
import com.dalneno.base.android.mob.cache.listener.InfoCacheListener;

public class PlayerBeanManager extends BeanManager implements InfoCacheListener {

    private PlayerModule playerModule;

    public PlayerBeanManager(AMApplication mainApp, PlayerModule playerModule) {
        super(mainApp);
        this.playerModule = playerModule;
    }

    /**
     * Matching is by exact class identity, so a subclass of a listed type falls through to
     * super.createBean. Each unchecked cast is applied to an instance of the very class its branch
     * compared against.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected <T> T createBean(Class<T> clazz, String clazzString) {
        T clz;
        if (clazz == PlayerProtocolFactory.class) {
            clz = (T) new PlayerProtocolFactory();
        } else if (clazz == PlayerHttpService.class) {
            clz = (T) new PlayerHttpService(application, getProtocolFactory());
        } else if (clazz == PlayerLocalService.class) {
            clz = (T) new PlayerLocalService(getHttpService(), application, this.playerModule);
        } else if (clazz == TaskMarkPool.class) {
            clz = (T) new TaskMarkPool();
        } else if (clazz == ServiceWrapper.class) {
            clz = (T) new ServiceWrapper(application, getLocalService(), this.playerModule);
        } else if (clazz == RawCache.class){
            clz = (T) new RawCache();
        }else if (clazz == ShellPlayer.class){
            clz = (T) new ShellPlayer(application);
        }else {
            clz = super.createBean(clazz, clazzString);
        }
        return clz;
    }

    /**
     * Empty: info-cache changes do nothing to the player beans.
     */
    @Override
    public void onInfoCacheChanged(InfoCacheData infoCacheGroup) throws Exception {

    }

    /**
     * 获取Http服务协议工厂类
     */
    public PlayerProtocolFactory getProtocolFactory() {
        return getBean(PlayerProtocolFactory.class);
    }

    /**
     * 获取Http服务
     */
    public PlayerHttpService getHttpService() {
        return getBean(PlayerHttpService.class);
    }

    /**
     * 获取本地服务
     */
    public PlayerLocalService getLocalService() {
        return getBean(PlayerLocalService.class);
    }

    public TaskMarkPool getTaskMarkPool() {
        return getBean(TaskMarkPool.class);
    }

    public ServiceWrapper getServiceWrapper() {
        return getBean(ServiceWrapper.class);
    }

    public RawCache getRawCache(){
        return getBean(RawCache.class);
    }

    public ShellPlayer getShellPlayer(){
        return getBean(ShellPlayer.class);
    }
}
