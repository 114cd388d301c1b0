/*
 * Loads and saves the user's news channel lists through the content module and reports outcomes to
 * attached views as status messages. Each load first reads the channel list cache under the pool's
 * task mark and requests the local list only when that cache is null or empty; otherwise it
 * dispatches the prepared message at once. Saves go to the news service wrapper, and receiveResult
 * turns each returned mark with status 0 into a message. Other statuses send nothing.
 */
package com.dalneno.android.news.presenter;

import android.os.Message;

import com.dalneno.android.busybox.presenter.info.CommonInfoPresenter;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道管理配置器
 *
 */

public class ChannelManagerPresenter extends CommonInfoPresenter implements TaskResultListener {

    private NewsApplication app;

    public ChannelManagerPresenter(NewsApplication app) {
        this.app = app;
    }

    /**
     * 加载用户新闻频道
     */
    public void loadUserChannels() {
        RequestLocalUserChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark();
        List<NewsChannel> cacheList = app.getContentModule().getChannelListCache().getItemList(taskMark);

        // An empty cached list counts as missing, so an empty user list is requested again on
        // every call.
        if (cacheList == null || cacheList.size() == 0) {
            app.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, taskMark);
        } else {
            // Sent straight away, so a view gets the same message whether the list came from the
            // cache or from a request.
            dispatchStatus(R.id.msg_channel_manager_user_list_prepared);
        }
    }

    /**
     * 加载其它新闻频道
     */
    public void loadOtherChannels() {
        RequestLocalOtherChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getLocalOtherChannelListTaskMark();
        List<NewsChannel> cacheList = app.getContentModule().getChannelListCache().getItemList(taskMark);

        if (cacheList == null || cacheList.size() == 0) {
            app.getContentModule().getNewsServiceWrapper().requestLocalOtherChannelList(this, taskMark);
        } else {
            dispatchStatus(R.id.msg_channel_manager_other_list_prepared);
        }
    }

    /**
     * 保存频道配置信息
     */
    public void saveChannelChanges(List<NewsChannel> userChannels, List<NewsChannel> otherChannels, boolean listenChanges) {
        HandleLocalChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getHandleLocalChannelListTaskMark();
        // listenChanges is only passed along to the wrapper; this presenter is always the listener
        // for batch saves, so a status-0 result always sends handle-list-succeed.
        app.getContentModule().getNewsServiceWrapper().handleLocalChannelList(this, taskMark, userChannels, otherChannels, listenChanges);
    }

    public void saveChannels(List<NewsChannel> channels, boolean listenChanges) {
        HandleLocalChannelTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getHandleLocalChannelTaskMark();
        // With listenChanges false no listener is passed, so no handle-channel-succeed message is
        // dispatched for this save.
        app.getContentModule().getNewsServiceWrapper().handleLocalChannel(listenChanges ? this : null, taskMark, channels);
    }

    /**
     * A null channel is ignored; otherwise it is wrapped in a one-element list and saved like a
     * batch.
     */
    public void saveChannel(NewsChannel channel, boolean listenChanges) {
        if (channel != null) {
            List<NewsChannel> channels = new ArrayList<>();
            channels.add(channel);

            saveChannels(channels, listenChanges);
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException exception, Object result) {
        //请求其它频道
        if (mark instanceof RequestLocalOtherChannelListTaskMark) {
            if (mark.getTaskStatus() == 0) {
                dispatchStatus(R.id.msg_channel_manager_other_list_prepared);
            }
        }
        //请求用户频道
        else if (mark instanceof RequestLocalUserChannelListTaskMark) {
            if (mark.getTaskStatus() == 0) {
                dispatchStatus(R.id.msg_channel_manager_user_list_prepared);
            }
        }
        //处理频道数据
        else if (mark instanceof HandleLocalChannelListTaskMark) {
            if (mark.getTaskStatus() == 0) {
                // After a batch save the user channel cache is read again so the view learns how
                // many user channels there are.
                RequestLocalUserChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark();
                List<NewsChannel> cacheList = app.getContentModule().getChannelListCache().getItemList(taskMark);

                Message message = Message.obtain();
                message.what = R.id.msg_channel_manager_handle_list_succeed;
                // Holds the user channel count, or 0 if the cache holds no list.
                message.arg2 = cacheList != null ? cacheList.size() : 0;

                // dispatchMessage is used instead of dispatchStatus so that arg2 reaches the view.
                dispatchMessage(message);
            }
        }
        //处理单个频道
        else if (mark instanceof HandleLocalChannelTaskMark) {
            if (mark.getTaskStatus() == 0) {
                dispatchStatus(R.id.msg_channel_manager_handle_channel_succeed);
            }
        }
    }
}
