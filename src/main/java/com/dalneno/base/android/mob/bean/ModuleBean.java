package com.dalneno.base.android.mob.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One module entry of the modules XML: its key, the class name of the module, the keys of the
 * modules it needs first, and whether it is built only on its first lookup.
 */
public class ModuleBean {

    private final String key;

    private final String name;

    private final List<String> depends = new ArrayList<String>();

    private boolean delay;

    public ModuleBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void addDepend(String dependKey) {
        depends.add(dependKey);
    }

    public List<String> getDepends() {
        return depends;
    }

    public boolean isDelay() {
        return delay;
    }

    public void setDelay(boolean delay) {
        this.delay = delay;
    }
}
