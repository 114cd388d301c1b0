/*
 * Holds the ContentModule and the application through BaseManager, logs its construction in debug
 * builds, and decides whether country information counts as invalid.
 */
package com.dalneno.android.contentsdk.manager;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BaseManager;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ContentManager extends BaseManager implements TaskResultListener {
	private static final boolean debug = MobLog.DEBUG;
    protected ContentModule contentModule;
    
	public ContentManager(AMApplication application, ContentModule contentModule) {
		super(application);
		this.contentModule = contentModule;
		if (debug) {
            MobLog.d("ContentSDK", "ContentManager constructor");
        }
	}

	@Override
	public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
		
	}
	
	/**
	 * 判断国家信息是否失效
	 * @param countryInfo
	 * @return true:无效  false:有效
	 */
	public boolean isInvalidCountry(CountryInfo countryInfo) {
		// A null argument counts as invalid, so callers need no separate null check; otherwise the
		// answer comes from the object's own isInvalid.
		return (countryInfo == null || countryInfo.isInvalid());
	}
}
