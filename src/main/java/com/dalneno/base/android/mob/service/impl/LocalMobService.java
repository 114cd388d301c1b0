package com.dalneno.base.android.mob.service.impl;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.IService;

/**
 * The service that a module's tasks run on: it answers from local data where it can and asks its
 * HTTP service otherwise.
 */
public abstract class LocalMobService implements IService {

    protected HttpMobService mHttpService;

    protected AMApplication imContext;

    public LocalMobService(HttpMobService httpService, AMApplication application) {
        this.mHttpService = httpService;
        this.imContext = application;
    }
}
