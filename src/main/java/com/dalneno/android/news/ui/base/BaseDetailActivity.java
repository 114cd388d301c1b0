/*
 * Base for content detail screens, layered on the swipe-back activity. `onCreate` asks the
 * subclass for a `DetailInfo` holder. Time between resume and pause is measured into `duration`,
 * which `logShow` later reports with the last `startTime`. The toolbar settings item opens a share
 * dialog and records GA events by view type. A completed share submits the item's share mining
 * parameters and a share click event. `finish` also sends the user back to the splash when this
 * was the last business-launched screen.
 */
package com.dalneno.android.news.ui.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.log.enums.ActionCode;
import com.dalneno.android.news.log.event.LogEvent;
import com.dalneno.android.news.ui.dialog.ShareBottomDialog;
import com.dalneno.android.news.util.NewsViewTypes;
import com.dalneno.android.news.util.share.ShareStateListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseDetailActivity extends SwipeBackLayoutBase {

    // Recomputed on every pause; for example, resume at 10000 ms and pause at 13500 ms gives 3500.
    public long duration = 0L;//停留时长
    public long sourceId ;
	public boolean isDetailLoaded;//详情页是否加载完。
	protected long startTime;
	protected long endTime;
	protected DetailInfo newsBean;

    protected long lastReportTime;
	protected boolean pendingReport;

    /**
     * 创建解析详情页数据的bean对象
     */
    protected abstract DetailInfo createNewsBean();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        //创建详细内容的数据对象
        newsBean = createNewsBean();
    }

    @Override
    public void finish() {
        super.finish();
        // Checked after `super.finish`, against the activity list as it stands then.
        openMainIfLastActivity();
    }


	protected Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			onToolbarItemClick(item);
			// Always true, so every toolbar menu click counts as handled.
			return true;
		}
	};

	protected void onToolbarItemClick(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			// The share dialog opens only when a news item exists, but the GA event is recorded
			// either way.
			if (newsBean.getNewsItem() != null) {
				showShareDialog(newsBean.getNewsItem(), newsBean);
			}
            app.recordGA(300035);
		}
	}

    public void showShareDialog(final BaseNewsItem newsItem, DetailInfo newsBean){

        // Picks a GA event by view type name; `article` and unknown types record nothing.
        switch (NewsViewTypes.getTypeName(newsBean.getViewType())) {
            case "photo":
                app.recordGA(300001);
                break;
            case "gif":
                app.recordGA(300004);
                break;
            case "article":
                break;
            case "video":
                app.recordGA(300002);
                break;
            case "subject":
                app.recordGA(300003);
                break;
            default:
                break;
        }

        ShareBottomDialog shareBottomDialog = new ShareBottomDialog(this);

        shareBottomDialog.showWithOptions(app,newsItem,newsBean);
        // Saving is enabled only for view type 10.
        if(newsBean.getViewType()==10){
            shareBottomDialog.setSaveEnabled(true);
        }

        shareBottomDialog.setGaGroup(0);

        // Installs a new callback on the app-wide share listener each time the dialog opens,
        // replacing the previous one.
        app.getMyPlatformActionListener().setCallback(new ShareStateListener() {
            @Override
            public void onComplete2() {
                // On completion, mining parameters are sent only if the item's mining map has a
                // share-task entry. The click event is then 200032 for share detail type 1 and
                // 300046 otherwise.
                if (newsItem != null) {
                    MiningItem mi = newsItem.getMiningMap().get(MiningItem.TASK_ID_SHARE);
                    if (mi != null) {
                        app.getMobManager().submitBlockchainParams(
                                mi.getTaskId(),
                                newsItem.getNewsId(),
                                mi.getAuthorId(),
                                mi.getMyMiningTimeLength(),
                                mi.getMasterMiningTimeLength(),
                                mi.getAuthorMiningTimeLength()
                        );
                    }
                    //分享点击量统计
                    if (newsItem.getShareInfo().getShareDetailType() == 1){
                        app.recordGA(200032);
                    }else{
                        app.recordGA(300046);
                    }
                }
            }

            @Override
            public void onError2() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onResumeHook() {

        super.onResumeHook();
        // Stamps the start of this visible period; the matching pause reads it.
        startTime = System.currentTimeMillis();
    }

	@Override
	protected void onPauseHook() {
		super.onPauseHook();
        endTime = System.currentTimeMillis();
        // The absolute value keeps `duration` non-negative even if the clock moves backwards
        // between resume and pause.
        duration = Math.abs(endTime - startTime);

	}

	protected void reportExtra(BaseNewsItemExtra extra, String action) {
		if (extra == null)
			return;

		reportListClick(extra.getExtraParams(), action);
	}

	/**
	 * 当前item被点击时上报
	 */
	protected void reportListClick(Map<String, String> params, String action) {
		// Nothing is reported for null params or an empty `fromProj`. Otherwise the label is
		// `fromProj#action`; for example, `feed` and `share` give `feed#share`.
		if (params == null)
			return;
		String fromProj = params.get("fromProj");
		if (TextUtils.isEmpty(fromProj)) {//没有值，不用汇报
			return;
		}

		StringBuffer sbTmp = new StringBuffer();
		sbTmp.append(fromProj).append("#").append(action);
        app.recordGA("view content detail", "[sdk list] - click", sbTmp.toString());


	}

    /**
     * 详情页，汇报曝光
     */
    public void logShow(int position, int sourceType, BaseNewsItem item, BaseNewsItemExtra originExtra) {
        // Both the item and its origin extra are required; either missing skips the event.
        if (item == null)
            return;

        if (originExtra == null)
            return;

        // Uses `startTime` from the latest resume and `duration` from the latest pause, so before
        // the first pause the duration is 0.
        LogEvent event = new LogEvent(
                ActionCode.SHOW.getCode(),
                sourceType,
                startTime,
                item.getNewsId(),
                LogEvent.getLoggerDetailElement(
                        duration,
                        position,
                        0),
                LogEvent.getLoggerExtraElement(
                        item.getRequestId(),
                        originExtra.getExtraParams()
                )
        );
        app.getLogger().log(event);
    }

    protected long computeMiningTime(ATaskMark taskMark, long mRequestBeginTime) {
        // Returns -1 for a null mark; otherwise the value comes from
        // `MiningCalculator.generateDetailCacheKey`.
        if (taskMark == null) {
            return -1;
        }
        return MiningCalculator.generateDetailCacheKey(taskMark, mRequestBeginTime, app.getCurrentUserId());
    }

    @Override
    public String getScreenName() {
        String pageName = super.getScreenName();
        // A non-empty page name from the detail bean overrides the class-name default.
        if (newsBean != null && !StringUtil.isEmpty(newsBean.getPageName())) {
            pageName = newsBean.getPageName();
        }
        return pageName;
    }

    // 启动参数 business 是否为 1
    public boolean isBusinessLaunch() {
        // True only when `business` is exactly 1, while `openMainIfLastActivity` acts on any
        // non-zero value.
        return getIntent().getIntExtra("business", 0) == 1;
    }

}
