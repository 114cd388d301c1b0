package com.dalneno.base.android.mob;

import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.data.MobDAO;
import com.dalneno.base.android.mob.info.serial.InfoSeriManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the application's beans on first request and keeps one of each class. Subclasses add
 * their own beans in createBean and fall back to this one for the base beans.
 */
public class BeanManager {

    protected AMApplication application;

    private Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    public BeanManager(AMApplication application) {
        this.application = application;
    }

    /**
     * A class that no createBean knows gives null, and is asked again on the next request.
     */
    public synchronized <T> T getBean(Class<T> clazz) {
        T bean = clazz.cast(beans.get(clazz));
        if (bean == null) {
            bean = createBean(clazz, clazz.getName());
            if (bean != null) {
                beans.put(clazz, bean);
            }
        }
        return bean;
    }

    @SuppressWarnings("unchecked")
    protected <T> T createBean(Class<T> clazz, String name) {
        if (clazz == ModuleManager.class) {
            return (T) new ModuleManager(application);
        } else if (clazz == MobDAO.class) {
            return (T) new MobDAO(application);
        } else if (clazz == DeviceConfig.class) {
            return (T) new DeviceConfig();
        } else if (clazz == InfoSeriManager.class) {
            return (T) new InfoSeriManager(application);
        }
        return null;
    }

    public ModuleManager getModuleManager() {
        return getBean(ModuleManager.class);
    }

    public MobDAO getMobDAO() {
        return getBean(MobDAO.class);
    }

    public DeviceConfig getDeviceConfig() {
        return getBean(DeviceConfig.class);
    }

    public InfoSeriManager getInfoSeriManager() {
        return getBean(InfoSeriManager.class);
    }
}
