/*
 * Hot-news fragment built on NewsFragment that loads several channels through one multi-channel
 * task mark. It uses a HotNewsLoader that carries the current channel's ad places. Its load
 * listener turns some load states into app-level mob messages. A tab-change message updates
 * isFirstTab, which decides whether state 3 also sends the home-tab refresh message.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Message;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.browser.support.SimpleLoadListener;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.datasource.HotNewsLoader;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 热点新闻Fragment
 */
public class HotNewsFragment extends NewsFragment {

    /**
     * Starts true, and becomes false when a tab-change message carries an arg2 other than 0.
     */
    private boolean isFirstTab = true;

    @Override
    protected ATaskMark createTaskMark() {
        return createPageTaskMark();
    }

    protected APageTaskMark createPageTaskMark() {
        // Both id arrays are read from the fragment arguments under these keys, so getArguments()
        // must be non-null here.
        long[] channelIds = getArguments().getLongArray("key_channel_id_list");
        long[] channelUids = getArguments().getLongArray("key_channel_uid_list");
        return application.getContentModule().getNewsTaskMarkPool().fetchMultiChannelTaskMark(channelIds, channelUids);
    }

    @Override
    protected BrowserPresenter createAdBrowserAdapter(ATaskMark taskMark, ListCache dataLoader) {
        // The ad places come from the channel cached under this fragment's unique id.
        NewsChannel channel = application.getContentModule().getChannelListCache().getItem(getChannelUniqueId());
        return new HotNewsLoader(application, dataLoader, taskMark, channel.getAdPlaces());
    }

    @Override
    protected void loadChannel() {
        super.loadChannel();
    }

    @Override
    protected LoadListener createBrowserDelegate() {
        return listener;
    }

    private void sendMobMessage(int msg) {
        Message message = Message.obtain();
        // The message is taken from the pool and passed to the application with only its what
        // field set.
        message.what = msg;
        application.handleMobMessage(message);
    }

    private LoadListener listener = new SimpleLoadListener() {

        @Override
        public void onLoadResult() {
            // State 2 sends the refresh message and state 4 sends the load message. State 3 sends
            // the home-tab refresh only while this is the first tab. Any other state sends
            // nothing.
            switch (getLoadState()) {
                case 2:
                    sendMobMessage(R.id.msg_news_hot_tab_refresh);
                    break;
                case 4:
                    sendMobMessage(R.id.msg_news_hot_tab_load);
                    break;
                case 3:
                    if (isFirstTab) {
                        sendMobMessage(R.id.msg_news_refresh_home_tab);
                    }
                    break;
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg == null) {
            return;
        }

        if (msg.what == R.id.msg_news_channel_tab_change) {
            isFirstTab = msg.arg2 == 0;
        }
    }
}
