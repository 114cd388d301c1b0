/*
 * Presenter linking a browser `LoadListener` to a `DataSource` through one task mark. `state`
 * chooses how `load` runs: a full reset, or one of three task types. `loadTask` skips ended or
 * running marks and otherwise lets the subclass's `dispatchLoad` start the work with this
 * presenter as listener. `receiveResult` reports back to the browser only for its own mark, first
 * with the state and then by task status.
 */
package com.dalneno.android.news.ui.base;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BrowserPagePresenter<T extends Identifiable> implements BrowserPresenter, TaskResultListener {

	protected LoadListener browser;
	// Defaults to 4, which loads with task type 0 without clearing.
	protected int state = 4;
	protected DataSource loader;
	protected ATaskMark taskMark;
	protected NewsApplication app;

	public BrowserPagePresenter(NewsApplication app, DataSource<T> loader, ATaskMark taskMark) {
		this.loader = loader;
		this.taskMark = taskMark;
		this.app = app;
	}

	@Override
	public void setCallback(LoadListener browserView) {
		this.browser = browserView;
	}

	@Override
	public boolean hasMore() {
		// Only paged marks can have more, and only until the mark reports load end.
		return (taskMark instanceof APageTaskMark) && !taskMark.isLoadEnd();
	}

	@Override
	public int getState() {
		return this.state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void load() {

		// Maps state to work: 1 clears data, reinitialises the mark and loads type 0; 2 loads type
		// 1; 3 loads type 2; 4 loads type 0; other values do nothing.
		switch (this.state) {
        case 1:
            // Data is cleared before the mark is reset so the reload starts from an empty list.
            loader.clear(taskMark);
            //重置数据源
            taskMark.reinitTaskMark();
            loadTask(taskMark, 0);
            break;
        case 2:
            loadTask(taskMark, 1);
            break;
        case 3:
            loadTask(taskMark, 2);
            break;
        case 4:
            loadTask(taskMark, 0);
            break;
        default:
            break;
		}
	}

	protected void loadTask(ATaskMark taskMark, int taskType) {
		 // 已经加载结束，不再加载
        if ((taskMark.isLoadEnd() && taskType != 1) || taskMark.getTaskStatus() == 1) {
            // Type 1 bypasses the load-end check, so state 2 still dispatches on an ended mark. If
            // the mark is already running (status 1), this presenter attaches to it instead of
            // starting again. An ended mark with status 0 notifies the browser at once.
            if(taskMark.getTaskStatus() == 1){
                MobTask.attachListener(this, taskMark);
            }else if(taskMark.getTaskStatus() == 0){
                browser.onLoadResult();
            }
        } else {
        	taskMark.setTaskType(taskType);
        	if (taskMark.getDependTask() != null) {
        		// A dependent task gets the same task type as its parent.
        		taskMark.getDependTask().setTaskType(taskType);
        	}
            dispatchLoad(this, this.taskMark);
        }
	}

	/**
	 * 执行数据加载
	 */
	protected abstract void dispatchLoad(TaskResultListener listener, ATaskMark taskMark);

	@Override
	public boolean isLoading() {
		return taskMark.getTaskStatus() == 1;
	}

	@Override
	public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        // Results for any other mark are ignored.
        if (this.taskMark.equals(taskMark)) {
            // 通知浏览器数据状态
            browser.onLoadResult(state);

			// Status 0 calls the no-argument `onLoadResult` and status 2 passes the exception;
			// other statuses get only the state call above.
			switch (taskMark.getTaskStatus()) {
			case 0:
				browser.onLoadResult();
				break;
			case 2:
				browser.onLoadResult(e);
				break;
			default:
				break;
			}
		}
	}

}
