/*
 * Account-centre module built on the Module lifecycle. doBuildModule creates the AuthBeanManager,
 * and every getter reaches the task-mark factory, task runner, cache, preferences and handler
 * through it. The getters therefore work only after the module is built. doInitModule then
 * initialises the handler. isLogin treats a cached user with a non-empty session id as logged in.
 */
package com.dalneno.android.auth;

import android.os.Message;
import android.text.TextUtils;

import com.dalneno.android.auth.cache.AuthCache;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.handler.AuthBeanManager;
import com.dalneno.android.auth.handler.AuthModuleHandler;
import com.dalneno.android.auth.pref.AuthSharedPrefManager;
import com.dalneno.android.auth.task.AuthTaskMarkFactory;
import com.dalneno.android.auth.task.AuthTaskRunner;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.Module;

/**
 * 账号中心模块
 */
public class AuthModule extends Module{

    public AuthModule(AMApplication application, String version) {
        super(application, version);
    }

    //初始化长期缓存模块
    @Override
    public void initForLongLive() {
        // Reinitialises the task marks first, then clears the auth cache. A failure while clearing
        // is printed and does not stop initialisation.
        getTaskMarkPool().reinitForLongLive();
        try {
            getAuthCache().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    //初始化注销相关处理
    @Override
    public void initForLoginOut() {
        
    }

    @Override
    protected void doBuildModule() throws Exception {
        // Every other accessor depends on this field; before it is set they throw
        // NullPointerException.
        beanManager = new AuthBeanManager(application, this);
    }

    @Override
    protected void doInitContext() throws Exception {
        
    }

    @Override
    protected void subHandleMessage(Message msg) {
        
    }

    @Override
    protected void doInitModule() throws Exception {
        getAuthManager().initialize();
    }
    

    @Override
    public String TAG() {
        return null;
    }
    
    /**任务标记池**/
    @Override
    public AuthTaskMarkFactory getTaskMarkPool(){
        return getAuthBeanManager().getTaskMarkFactory();
    }
    
    public AuthSharedPrefManager getAuthSharedPrefManager(){
        return beanManager.getAuthSharedPrefManager();
    }
    
    
    /***统一的接口****/
    @Override
    public AuthTaskRunner getServiceWraper(){
        return getAuthBeanManager().getAuthTaskRunner();
    }
    
    public AuthCache getAuthCache(){
        return beanManager.getAuthCache();
    }
    
    public AuthModuleHandler getAuthManager(){
        return getAuthBeanManager().getAuthModuleHandler();
    }
    
    /***beanmanager*/
    private AuthBeanManager beanManager;
    public AuthBeanManager getAuthBeanManager(){
        return beanManager;
    }

	public boolean isLogin(){
		// A missing cached user or an empty session id both count as logged out.
		AuthUser data = getAuthCache().getAuthUser();
        if (null == data) {
        	return false;
        } else if(TextUtils.isEmpty(data.getSessionId())){
        	return false;
        }else{
        	return true;
        }
	}
}
