package com.dalneno.base.android.mob;

import com.dalneno.base.android.mob.bean.ModuleBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the modules that AMApplication reads from the modules XML. A module is built when it is
 * registered, after the modules it depends on, or on its first lookup when it is marked delay.
 */
public class ModuleManager {

    private AMApplication application;

    private Map<String, ModuleBean> moduleBeans = new HashMap<String, ModuleBean>();

    /**
     * Built modules in the order they were built.
     */
    private Map<String, Module> modules = new LinkedHashMap<String, Module>();

    public ModuleManager(AMApplication application) {
        this.application = application;
    }

    public synchronized void registerModule(String key, ModuleBean moduleBean) throws Exception {
        moduleBeans.put(key, moduleBean);
        if (!moduleBean.isDelay()) {
            buildModule(key);
        }
    }

    /**
     * Returns null for a key that no module was registered under, or whose module failed to
     * build.
     */
    public synchronized Module getModule(String key) {
        try {
            return buildModule(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, Module> getModules() {
        return modules;
    }

    public synchronized void clearModules() {
        for (Module module : modules.values()) {
            module.initForLoginOut();
        }
    }

    /**
     * The module class (the bean's name) needs a constructor (AMApplication, String key). The
     * module is listed before it initialises, so that it can look itself up while it does; it is
     * dropped again when that fails. A dependency that was never registered is skipped.
     */
    private Module buildModule(String key) throws Exception {
        Module module = modules.get(key);
        if (module != null) {
            return module;
        }
        ModuleBean moduleBean = moduleBeans.get(key);
        if (moduleBean == null) {
            return null;
        }
        for (String depend : moduleBean.getDepends()) {
            buildModule(depend);
        }
        module = (Module) Class.forName(moduleBean.getName())
                .getConstructor(AMApplication.class, String.class)
                .newInstance(application, key);
        modules.put(key, module);
        try {
            module.initModule();
        } catch (Exception e) {
            modules.remove(key);
            throw e;
        }
        return module;
    }
}
