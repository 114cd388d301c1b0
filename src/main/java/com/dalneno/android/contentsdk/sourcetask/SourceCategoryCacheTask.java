/*
 * Caches a task's source categories and their sources in the content module, both under the task
 * mark, carrying over each source's checked state from a copy already in the source cache.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

public class SourceCategoryCacheTask extends TaskResultHandler {

	public SourceCategoryCacheTask(AMApplication application, TaskResultListener listener) {
		super(application, listener);
	}

	@Override
	public void handleResult(TaskResult taskResult) {
		List<SourceCategory> categoryList = (List<SourceCategory>) taskResult.getResult();
		ContentModule module = (ContentModule) app.getSubModule("content_module");
		module.getSourceCategoryCache().appendItems(taskResult.getTaskMark(), categoryList);
		for (SourceCategory c : categoryList) {
			// Categories with a null or empty source list add nothing to the source cache.
			if (c.getSourceList() == null || c.getSourceList().size() <= 0) {
				continue;
			}
			List<NewsSource> sList = c.getSourceList();
			if (sList.isEmpty()) {
				continue;
			}
			NewsSourceCache nsCache = module.getNewsSourceCache();
			for (NewsSource s : sList) {
				// A source already cached under the same id takes that copy's checked state;
				// otherwise its follow flag becomes the checked state.
				NewsSource cacheSource = nsCache.getItem(s.getId());
				if(cacheSource != null){
					s.setChecked(cacheSource.isChecked());
				}
				else {
					s.setChecked(s.getFollow());
				}
			}
			// Appended after the loop, so the cache receives sources whose checked state is
			// already set.
			module.getNewsSourceCache().appendItems(taskResult.getTaskMark(), c.getSourceList());
		}
	}
}
