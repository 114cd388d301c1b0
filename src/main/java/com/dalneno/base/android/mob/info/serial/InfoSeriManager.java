package com.dalneno.base.android.mob.info.serial;

import com.dalneno.base.android.mob.AMApplication;

/**
 * The application's manager of serialized info, one per application, made by its BeanManager.
 */
public class InfoSeriManager {

    private final AMApplication application;

    public InfoSeriManager(AMApplication application) {
        this.application = application;
    }
}
