/*
 * Registers the content SDK as a Module: doBuildModule creates one ContentBeanManager, and the
 * getters here forward to that object for caches, task pools, storage and managers. Because
 * contentBeanManager is only assigned in doBuildModule, every getter that reaches it needs that
 * build step to have run first. initForLongLive resets both task-mark pools and then empties the
 * caches one after another.
 */
package com.dalneno.android.contentsdk;

import android.os.Message;

import com.dalneno.android.contentsdk.cache.ChannelListCache;
import com.dalneno.android.contentsdk.cache.ChannelStore;
import com.dalneno.android.contentsdk.cache.CloudConfigCache;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.cache.SourceCategoryCache;
import com.dalneno.android.contentsdk.manager.ChannelManager;
import com.dalneno.android.contentsdk.manager.ContentBeanManager;
import com.dalneno.android.contentsdk.manager.ContentManager;
import com.dalneno.android.contentsdk.storage.ChannelDAO;
import com.dalneno.android.contentsdk.storage.ContentPrefs;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.Module;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.ServiceWrapper;
import com.dalneno.base.android.mob.task.TaskMarkPool;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ContentModule extends Module implements TaskResultListener {
	
	private static final boolean DEBUG = MobLog.DEBUG;

	private ContentManager contentManager;
	private ContentBeanManager contentBeanManager;

	public ContentModule(AMApplication application, String TAG) {
		super(application, TAG);
		if (DEBUG) {
			MobLog.d("ContentSDK", "ContentModule constructor");
		}
	}

	public ContentBeanManager getContentBeanManager() {
		return contentBeanManager;
	}

	public ContentManager getContentManager() {
		// Stores the manager in the field on every call, while getNewsContentManager returns the
		// same call's result without storing it.
		contentManager = getContentBeanManager().getContentManager();
		return contentManager;
	}

	public ContentManager getNewsContentManager() {
		return getContentBeanManager().getContentManager();
	}

	public ChannelDAO getChannelDAO(){
		return contentBeanManager.getChannelDao();
	}

	public ChannelManager getChannelManager() {
		return contentBeanManager.getChannelManager();
	}
	@Override
	public String TAG() {
		// Fixed tag, the same string the constructor's debug log uses.
		return "ContentSDK";
	}

	@Override
	public void initForLoginOut() {

	}

	@Override
	public void initForLongLive() {
		// Both task pools are reset before any cache is cleared.
		getTaskMarkPool().reinitForLongLive();
		getNewsTaskMarkPool().reinitForLongLive();
		// The clears share one try block, so an exception from any of them skips every clear after
		// it; the exception is only printed, not rethrown.
		try {
			getSourceCategoryCache().clearCache();
			getChannelListCache().clearCache();
			getNewsSourceCache().clearCache();
			getNewsDetailCache().clearCache();
			getCloudConfigCache().clear();
			getNewsItemCache().clearCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doInitModule() throws Exception {

	}

	@Override
	protected void doInitContext() throws Exception {


	}

	@Override
	protected void doBuildModule() throws Exception {
		// Getters that reach contentBeanManager, directly or through getContentBeanManager, throw
		// NullPointerException if called before this assignment.
		contentBeanManager = new ContentBeanManager(application,this);
	}

	@Override
	public TaskMarkPool getTaskMarkPool() {
		// The content task serves as the module's task-mark pool, while getNewsTaskMarkPool
		// returns the bean manager's refresh task instead.
		return getContentBeanManager().getContentTask();
	}

	public NewsRefreshTask getNewsTaskMarkPool() {
		return getContentBeanManager().getRefreshTask();
	}

	public CloudConfigCache getCloudConfigCache() {
		return getContentBeanManager().getActionBean();
	}

	@Override
	public ServiceWrapper getServiceWraper() {
		// Returns the same load task as getNewsServiceWrapper, typed as the base ServiceWrapper
		// that the Module override declares.
		return getContentBeanManager().getLoadTask();
	}

	public ContentTask getNewsServiceWrapper() {
		return getContentBeanManager().getLoadTask();
	}

	public DataService getNewsItemCache() {
		return contentBeanManager.getDataService();
	}

	public ContentPrefs getNewsContentSharedPrefManager() {
		return contentBeanManager.getDataStore();
	}

	public ChannelListCache getChannelListCache(){
		return contentBeanManager.getStoreService();
	}

	public NewsSourceCache getNewsSourceCache() {
		return contentBeanManager.getNewsSourceCache();
	}

	public SourceCategoryCache getSourceCategoryCache() {
		return contentBeanManager.getSourceCategoryCache();
	}

	public ChannelStore getNewsDetailCache() {
		return contentBeanManager.getChannelStore();
	}

	@Override
	public void receiveResult(ATaskMark arg0, ActionException arg1, Object arg2) {

	}
	@Override
	protected void subHandleMessage(Message msg) {

	}
}
