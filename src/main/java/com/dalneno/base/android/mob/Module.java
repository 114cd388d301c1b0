package com.dalneno.base.android.mob;

import android.os.Message;

import com.dalneno.base.android.mob.task.ServiceWrapper;
import com.dalneno.base.android.mob.task.TaskMarkPool;

/**
 * A sub-module of the application (content, auth, player, ...), listed in the modules XML and
 * built by ModuleManager. Each module has its own task marks and services, and receives the
 * app-wide messages ahead of the other listeners.
 */
public abstract class Module extends MessageListener {

    protected AMApplication application;

    /**
     * The key the module is registered under in the modules XML.
     */
    private final String key;

    public Module(AMApplication application, String key) {
        this.application = application;
        this.key = key;
    }

    /**
     * Builds the module's beans first, because the context and init steps reach them through the
     * module's getters; the module then starts receiving the app-wide messages.
     */
    void initModule() throws Exception {
        doBuildModule();
        doInitContext();
        doInitModule();
        application.registerSubHandler(this);
        if (MobLog.DEBUG)
            MobLog.i(TAG(), "module " + key + " ready");
    }

    @Override
    public void handleMessage(Message msg) {
        subHandleMessage(msg);
    }

    public abstract String TAG();

    /**
     * Drops what the module cached, when the process has lived long (AMApplication.checkForLongLive).
     */
    public abstract void initForLongLive();

    /**
     * Drops the data of the user who leaves (AMApplication.clear).
     */
    public abstract void initForLoginOut();

    protected abstract void doBuildModule() throws Exception;

    protected abstract void doInitContext() throws Exception;

    protected abstract void doInitModule() throws Exception;

    protected abstract void subHandleMessage(Message msg);

    public abstract TaskMarkPool getTaskMarkPool();

    public abstract ServiceWrapper getServiceWraper();
}
