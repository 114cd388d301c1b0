/*
 * Updates the content module's source cache after a batch subscribe task ends. Each submitted
 * source id marks its cached source checked and adds it to the user's followed-sources list; then
 * the cache is cleared and, if a current country is set, top sources are read from that country's
 * list.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.SubmitSourceSubscribeBatchByAuthTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class SubmitSourceSubscribeTask extends TaskResultHandler {

	public SubmitSourceSubscribeTask(AMApplication application, TaskResultListener listener) {
		super(application, listener);
	}

	@Override
	public void handleResult(TaskResult taskResult) {
		ContentModule module = (ContentModule) app.getSubModule("content_module");
		NewsSourceCache nsCache = module.getNewsSourceCache();
		// The cast requires the task to have been started with a
		// SubmitSourceSubscribeBatchByAuthTaskMark; any other mark type throws ClassCastException.
		SubmitSourceSubscribeBatchByAuthTaskMark taskMark = (SubmitSourceSubscribeBatchByAuthTaskMark) taskResult
				.getTaskMark();
		long[] sources = taskMark.getSourceIds();
		for(long source: sources){
			NewsSource newsSource = nsCache.getItem(Long.valueOf(source));
			if(newsSource != null){
				newsSource.setChecked(true);
			}
			// The followed-sources mark is looked up by the task's user id, so each submitted
			// source goes into that user's followed list.
			module.getNewsSourceCache().addItem(module.getNewsTaskMarkPool().getFollowedSourceTaskMark(taskMark.getUserId()), newsSource);
		}
		// clear is called after the followed list is updated and before the top sources are read.
		nsCache.clear();
		CountryInfo countryInfo = module.getNewsContentSharedPrefManager().getCurrentCountry();
		if(countryInfo != null){
			ATaskMark countryTaskMark = module.getNewsTaskMarkPool().getCountrySourceTaskMark(taskMark.getUserId(), countryInfo);
			List<NewsSource> newsSources = nsCache.getItemList(countryTaskMark);
			nsCache.setTopSources(newsSources);
		}
	}
}
