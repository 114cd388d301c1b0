/*
 * Base Android Application that builds its managers, reads a module registry from an XML resource,
 * and routes app-wide messages through one main-looper Handler. Startup runs either from onCreate
 * or from init(Application) on a host app's context; both set the static instance, then run
 * preInitApplication, initMApplication and initMobPreferData in that order. Messages go to a
 * built-in action or the subclass switch, then to registered listeners, then to a global hook,
 * unless marked ended. checkForLongLive re-initializes modules and task marks when the app is in
 * the background or after 15 minutes.
 */
package com.dalneno.base.android.mob;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.webkit.WebView;

import com.dalneno.base.android.mob.config.DeviceConfig;
import com.dalneno.base.android.mob.config.MobConfig;
import com.dalneno.base.android.mob.data.MobDAO;
import com.dalneno.base.android.mob.data.SharedPrefManager;
import com.dalneno.base.android.mob.info.serial.InfoSeriManager;
import com.dalneno.base.android.mob.bean.ModuleBean;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.ServiceWrapper;
import com.dalneno.base.android.mob.task.TaskMarkPool;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Type parameters let subclasses return their own manager, config, pool and wrapper types from the
 * abstract getters without casts.
 */
public abstract class AMApplication<B extends BeanManager, C extends SharedPrefManager, D extends BaseManager, E extends ServiceWrapper, F extends TaskMarkPool, G extends MobConfig, H extends FlagManager>
        extends Application implements TaskResultListener {

    public static final String TAG = "AMApplication";

    private MessageHandler mHandler;

    /**
     * True only when the whole init sequence finished without an exception; any failure leaves it
     * false.
     */
    private boolean baseDataOk = false;

    /**
     * Stored and returned as given; nothing here reads it.
     */
    private Context mWindowToken;

    /**
     * Written by initMApplication and checkForLongLive and read against the current time; volatile
     * so a read on another thread sees the latest write.
     */
    protected volatile long lastInitTimestamp = 0L;

    /**
     * Null until init or onCreate runs, so callers such as MobStateService must check for null.
     */
    private static AMApplication mAMApplication;

    protected B mBeanManager;

    @Keep
    public static AMApplication getInstance() {
        return mAMApplication;
    }

    /**
     * Lets this object run on top of an existing Application by attaching that app's base context
     * first, so system services and resources resolve before the hooks run.
     */
    public void init(Application application) {
        try {
            if (MobLog.DEBUG)
                MobLog.i(TAG, "################## client AMApplication initing");
            attachBaseContext(application.getBaseContext());
            // Set before the subclass hooks so code they start can already call getInstance.
            mAMApplication = this;
            preInitApplication();
            initMApplication();
            initMobPreferData();
            // Reached only if all three steps returned normally; an exception skips it and is
            // caught below.
            baseDataOk = true;
            if (MobLog.DEBUG)
                MobLog.i(TAG, "##################  init over deviceConfig: \n" + getDeviceConfig());
        } catch (Exception e) {
            e.printStackTrace();
            baseDataOk = false;
        }
        if (MobLog.DEBUG)
            MobLog.v(TAG, "------------------AMApplication create over");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (MobLog.DEBUG)
                MobLog.i(TAG, "################## client AMApplication initing");
            // Same sequence as init, but without attachBaseContext, since the framework has
            // already attached the context.
            mAMApplication = this;
            preInitApplication();
            initMApplication();
            initMobPreferData();
            baseDataOk = true;
            if (MobLog.DEBUG)
                MobLog.i(TAG, "##################  init over deviceConfig: \n" + getDeviceConfig());
        } catch (Exception e) {
            e.printStackTrace();
            baseDataOk = false;
        }
        if (MobLog.DEBUG)
            MobLog.v(TAG, "------------------AMApplication create over");
    }

    /**
     * Both steps always run: a DAO failure is swallowed silently, and a module failure is printed.
     */
    public void clear() {
        try {
            getMobDAO().clear();
        } catch (Exception e) {
        }
        try {
            getModuleManager().clearModules();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doOnConfigurationChanged();
    }

    public abstract String getSessionId();

    public abstract String getCurrentUserId();

    public abstract int getServiceParts();

    public abstract int getModulesConfig();

    protected void doOnConfigurationChanged() {
    }

    protected void doOnLowMemory() {
    }

    /**
     * The order matters: the handler exists before anything can post to it, and the bean manager
     * exists before initSubModules asks it for the ModuleManager. An exception stops the remaining
     * steps and reaches the caller's catch.
     */
    protected void initMApplication() throws Exception{
        mHandler = new MessageHandler(getMainLooper());
        lastInitTimestamp = System.currentTimeMillis();
        mBeanManager = createBeanManager();
        initContextConfig();
        checkLocalNetwork();
        initMobConfig();
        initAlarmManager();
        initSubModules();
    }

    protected abstract void initContextConfig() throws Exception;

    protected abstract void initMobConfig() throws Exception;

    protected abstract B createBeanManager();

    /**
     * These delegating getters work only after initMApplication has created the bean manager.
     */
    protected B getBeanManager() {
        return mBeanManager;
    }

    public MobDAO getMobDAO() {
        return mBeanManager.getMobDAO();
    }

    public DeviceConfig getDeviceConfig() {
        return mBeanManager.getDeviceConfig();
    }

    public InfoSeriManager getInfoSeriManager() {
        return mBeanManager.getInfoSeriManager();
    }

    public ModuleManager getModuleManager() {
        return mBeanManager.getModuleManager();
    }

    public abstract C getSharedPrefManager();

    public abstract G getMobConfig();

    public abstract D getMobManager();

    public abstract F getTaskMarkPool();

    public abstract H getTutorialManager();

    public abstract E getServiceWrapper();

    public abstract boolean isSessionValid();

    /**
     * Returns the system AlarmManager; initMApplication ignores the returned value.
     */
    protected AlarmManager initAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        new Intent().setPackage(getPackageName());
        return alarmManager;
    }

    public long getLastInitTimestamp() {
        return lastInitTimestamp;
    }

    protected void initMobPreferData() {

    }

    /**
     * Errors from NetworkChecker are printed and swallowed, so startup continues without it.
     */
    public void checkLocalNetwork() {
        try {
            NetworkChecker.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the XML resource named by getModulesConfig and registers one ModuleBean per module
     * element, in document order. Elements without both key and name are skipped.
     */
    private void initSubModules() throws Exception {
        ModuleManager moduleManager = getModuleManager();
        // Zero means no module resource is configured, so nothing is registered.
        if (getModulesConfig() == 0) {
            return;
        }
        XmlResourceParser xmlNode = getResources().getXml(getModulesConfig());
        String tagName = "module";
        int eventType = xmlNode.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String mTagName = xmlNode.getName();
                    if (mTagName.equals(tagName)) {
                        String key = xmlNode.getAttributeValue(null, "key");
                        String name = xmlNode.getAttributeValue(null, "name");
                        String depends = xmlNode.getAttributeValue(null, "depends");
                        String delay = xmlNode.getAttributeValue(null, "delay");
                        if (key != null && name != null) {
                            ModuleBean moduleBean = new ModuleBean(key, name);
                            if (!StringUtil.isEmpty(depends)) {
                                // Split without trimming: depends="net, db" adds "net" and " db".
                                String[] dependArr = depends.split(",");
                                for (String dependKey : dependArr) {
                                    moduleBean.addDepend(dependKey);
                                }
                            }
                            // Only the exact lowercase string "true" enables the delay; "TRUE",
                            // "yes" or an absent attribute give false.
                            if ("true".equals(delay)) {
                                moduleBean.setDelay(true);
                            } else {
                                moduleBean.setDelay(false);
                            }
                            moduleManager.registerModule(key, moduleBean);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xmlNode.next();
        }
        xmlNode.close();
    }

    /**
     * 检查进程存活时间，决定是否需重新初始化
     *
     * @return boolean
     */
    public boolean checkForLongLive(boolean isBackground) {
        // Runs when isBackground is true or at least 900000 ms (15 minutes) have passed. Example:
        // last=1,000,000 and now=1,900,000 gives a difference of 900,000, so it runs and returns
        // true.
        long currentTimestamp = System.currentTimeMillis();
        if (MobLog.DEBUG)
            MobLog.i(TAG, "check(init) fo long live lastUpdate: " + lastInitTimestamp + "  currentTimestamp: " + currentTimestamp);
        if (isBackground || (currentTimestamp - lastInitTimestamp) >= 900000L) {
            if (MobLog.DEBUG)
                MobLog.i(TAG, "do init for long live");
            // Updated before the work, so a second call within the window returns false.
            lastInitTimestamp = currentTimestamp;
            for (Map.Entry<String, Module> entry : getModuleManager().getModules().entrySet()) {
                try {
                    // Each module's failure is caught on its own, so the other modules still
                    // re-initialize.
                    entry.getValue().initForLongLive();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getTaskMarkPool().reinitForLongLive();
            try {
                // Posted rather than run directly, so the WebView is created on the main looper.
                // Any exception here is swallowed and the method still returns true.
                Message message = mHandler.obtainMessage();
                message.what = R.id.msg_mob_action_clear_webview_cache;
                handleMobMessage(message);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * 清除webview缓存数据
     */
    private void clearWebViewCache() {
        // The WebView resource cache is per application, so clearing it through a throwaway
        // instance clears it for every WebView; true also removes disk files.
        WebView webView = new WebView(this);
        webView.clearCache(true);
    }

    @Keep
    public Context getMWindowToken() {
        return mWindowToken;
    }

    public void setMWindowToken(Context mWindowToken) {
        this.mWindowToken = mWindowToken;
    }

    /**
     * Holds the listener list; its handleMessage is the dispatch pipeline for every app message.
     */
    class MessageHandler extends Handler {
        private List<MessageListener> subHandlers;

        public MessageHandler(Looper looper) {
            super(looper);
            subHandlers = new ArrayList<MessageListener>();
        }

        /**
         * Inserts at the first non-Module entry, so Modules stay ahead of other listeners.
         * Example: [M1, M2, L1] plus L2 gives [M1, M2, L2, L1], and then adding M3 gives [M1, M2,
         * M3, L2, L1]. Duplicates are not checked, so a listener added twice receives each message
         * twice.
         */
        synchronized void addSubHandler(MessageListener handler) {
            int i = 0;
            while (i < subHandlers.size()) {
                MessageListener sh = subHandlers.get(i);
                if (sh instanceof Module) {
                    i++;
                } else {
                    break;
                }
            }
            subHandlers.add(i, handler);
            if (MobLog.DEBUG)
                MobLog.e(TAG, "registeHandler now size: " + subHandlers.size());
        }

        /**
         * Removes only the first equal entry.
         */
        synchronized void removeSubHandler(MessageListener handler) {
            subHandlers.remove(handler);
            if (MobLog.DEBUG)
                MobLog.e(TAG, "unregistHandler now size: " + subHandlers.size());
        }

        @Override
        public void handleMessage(Message msg) {
            if (MobLog.DEBUG)
                MobLog.e(TAG, "handleMessage: " + msg);
            int internalHandledId = msg.what;
            try {
                // A what value that is not a resource id is logged as ActionException 50 and
                // dropped before any stage runs.
                String msgIdName = getResources().getResourceEntryName(internalHandledId);
                if (MobLog.DEBUG)
                    MobLog.e(TAG, "handleMessage: msg_id_name = " + msgIdName);
            } catch (Resources.NotFoundException e) {
                new ActionException(50, "handleMessage: msg id not found in resource,msg_id = " + internalHandledId).printStackTrace();
                return;
            }
            try {
                // releaseForExist sets arg1 to the end marker, which stops the listener and global
                // stages; subSwitchHandleMessage can do the same.
                if (msg.what == R.id.msg_release_memory) {
                    releaseForExist(msg);
                } else if (msg.what == R.id.msg_mob_action_clear_webview_cache) {
                    clearWebViewCache();
                } else {
                    subSwitchHandleMessage(msg);
                }
                if (msg.arg1 != R.id.msg_mob_message_end) {
                    // a copy: a listener may register or unregister others meanwhile (a fragment
                    // that a handled message creates or ends)
                    List<MessageListener> snapshot;
                    synchronized (this) {
                        snapshot = new ArrayList<MessageListener>(subHandlers);
                    }
                    for (MessageListener subHandler : snapshot) {
                        subHandler.handleMessage(msg);
                    }
                }
                // Checked again because a listener may have set arg1 to the end marker during the
                // loop.
                if (msg.arg1 != R.id.msg_mob_message_end) {
                    globalBusinessHandleMessage(msg);
                }
            } catch (Exception e) {
                // An exception in any stage ends the remaining stages for this message only.
                e.printStackTrace();
            }
        }

    }

    protected abstract void globalBusinessHandleMessage(Message msg);

    protected void preInitApplication() {

    }

    protected abstract void subSwitchHandleMessage(Message msg);

    protected void releaseForExist(Message msg) {
        // The default handling just marks the message ended, so no listener or global handler sees
        // it.
        msg.arg1 = R.id.msg_mob_message_end;
    }

    /**
     * Runs the pipeline immediately on the caller's thread, bypassing the queue, so listeners run
     * on that thread too.
     */
    public void handleMobMessageSync(Message msg) {
        if (mHandler != null) {
            mHandler.handleMessage(msg);
        }
    }

    /**
     * This and the following senders queue onto the main looper, and do nothing before
     * initMApplication has created the handler.
     */
    public void handleMobMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    public void removeMessage(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    public void handleMobEmptyMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    public void handleMobDelayMessage(Message msg, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public void handleMobEmptyDelayMessage(int what, long delayMillis) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public void registerSubHandler(MessageListener handler) {
        // Needs initMApplication to have run, since mHandler is dereferenced without a null check.
        mHandler.addSubHandler(handler);
    }

    public void unregisterSubHandler(MessageListener handler) {
        mHandler.removeSubHandler(handler);
    }

    public Module getSubModule(String key) {
        return getModuleManager().getModule(key);
    }

    public boolean isBaseDataOk() {
        return baseDataOk;
    }

    public String getContextRootPathName() {
        return getMobConfig().getContextRootPathName();
    }

}
