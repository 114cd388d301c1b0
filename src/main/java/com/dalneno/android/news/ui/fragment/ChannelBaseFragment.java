/*
 * Base fragment that reads a channel id and a tab type from its arguments in onCreate and resolves
 * the channel from the application's channel list cache for its subclasses.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;

/**
 * 封装了channel数据的公共fragment
 */
public class ChannelBaseFragment extends BackHandleFragment<NewsApplication> {

    private long channelId;
    protected int tabType;
    protected NewsChannel channel;

    @Override
    public boolean onBackPressed(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadChannel();
    }

    protected void loadChannel(){
            // Without arguments, channelId and tabType keep their default of 0 and channel stays
            // null.
            Bundle args = getArguments();
            if(null != args){
                channelId = args.getLong("key_channel_id");
                tabType = args.getInt("key_tab_type");
                channel = application.getContentModule().getChannelListCache().getItem(channelId);
            }
    }

    @Override
    public String toString() {
        return "ChannelBaseFragment{" +
                channel +
                '}';
    }

    /**
     * This and getChannelId need channel to have been resolved in onCreate; with a null channel
     * they throw.
     */
    protected long getChannelUniqueId(){
        return channel.getUniqueId();
    }

    protected long getChannelId(){
        return channel.getChannelId();
    }

    protected int getTabType(){
        return tabType;
    }


}
