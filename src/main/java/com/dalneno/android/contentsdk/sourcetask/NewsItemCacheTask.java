/*
 * Stores a finished task's news items in the content module's news item cache under the task's
 * mark, after giving each item a list cache key derived from that same mark.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * 为新闻条目生成列表缓存键，并按任务标记放入新闻条目缓存
 */
public class NewsItemCacheTask extends TaskResultHandler {
	public NewsItemCacheTask(AMApplication application, TaskResultListener listener) {
		super(application, listener);
	}

	@Override
	public void handleResult(TaskResult taskResult) {
		List<BaseNewsItem> list = (List<BaseNewsItem>) taskResult.getResult();
		// An empty result leaves the cache untouched.
		if(list.isEmpty()){
			return;
		}
		ContentModule module = (ContentModule) app.getSubModule("content_module");
		ATaskMark mark = taskResult.getTaskMark();
		// Keys are generated before appendItems, so each item already carries its key when it is
		// cached.
		for(BaseNewsItem bean : list){
			bean.generateListCacheKey(mark);
		}
		module.getNewsItemCache().appendItems(mark, list);
	}
}
