/*
 * Adds follow-result handling to a subscribe row. When a follow-status change finishes, it updates
 * the cached source, refreshes this row if the row still shows that source, and sends a
 * source-update message.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.task.mark.ChangeSourceFollowStatusByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FollowingNewsSourceViewHolder extends SubscribeSourceRecommendViewHolder implements TaskResultListener {

    private NewsApplication newsApplication;

    public FollowingNewsSourceViewHolder(View v, ATaskMark taskMark) {
        super(v, taskMark);
        newsApplication = (NewsApplication) AMApplication.getInstance();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        if (taskMark instanceof ChangeSourceFollowStatusByAuthTaskMark) {
            ChangeSourceFollowStatusByAuthTaskMark changeSourceFollowTaskMark = (ChangeSourceFollowStatusByAuthTaskMark) taskMark;
            long sourceId = changeSourceFollowTaskMark.getSourceId();
            // With task status 0 the cached item is marked checked when the mark's status is 1 and
            // unchecked otherwise. Any other task status only shows a long network-error toast.
            if (taskMark.getTaskStatus() == 0) {
                if (changeSourceFollowTaskMark.getStatus() == 1) { //关注
                    newsApplication.getContentModule().getNewsSourceCache().getItem(sourceId).setChecked(true);
                } else { //取消关注
                    newsApplication.getContentModule().getNewsSourceCache().getItem(sourceId).setChecked(false);
                }
                // The row's current source comes from the tvSubscribe tag. When its id differs
                // from the result's, the row shows another source and only the cache changes.
                NewsSource newsSource = (NewsSource) tvSubscribe.getTag();
                if (newsSource.getId() == sourceId) {
                    updateSubscribeState(newsSource);
                }
                // The message goes out after the cache is updated, so its receiver sees the new
                // checked state.
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_source_update;
                msg.arg1 = 1;
                sendMessage(msg);

            } else {
                Toast.makeText(newsApplication, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
