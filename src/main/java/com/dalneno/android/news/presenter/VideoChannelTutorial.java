/*
 * Shows a tip for new video channels and reports the user's choice. show scans the cached video
 * channel list for channels with both the new tag and the alert set, names the first one in the
 * tip view and clears both flags on each match. confirmVideoChannel records an analytics event,
 * sends the first channel's order id to the application, saves the channels and finishes the
 * activity. dismiss only saves.
 */
package com.dalneno.android.news.presenter;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.dalneno.android.busybox.presenter.info.CommonInfoPresenter;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestVideoChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道新手引导
 */

public class VideoChannelTutorial extends CommonInfoPresenter {
    private NewsApplication app;
    private TextView tipView;
    private Activity activity;

    private ArrayList<NewsChannel> videoChannels;

    public VideoChannelTutorial(NewsApplication app, Activity activity, TextView tipView) {
        this.app = app;
        this.tipView = tipView;
        this.activity = activity;

        videoChannels = new ArrayList<NewsChannel>();
    }

    public void show() {
        RequestVideoChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getVideoChannelListTaskMark();
        List<NewsChannel> videoChannelList = app.getContentModule().getChannelListCache().getItemList(taskMark);

        // The cached list is used directly and each match is appended to videoChannels; unlike the
        // news tutorial, the new tag is cleared at show time along with the alert.
        for (NewsChannel channel : videoChannelList) {
            if (channel.getIsNewTag() == 1 && channel.getAlert() == 1)
                videoChannels.add(channel);
        }

        if (videoChannels.size() > 0) {
            tipView.setText(app.getResources().getString(R.string.channel_new_tutorial, videoChannels.get(0).getName()));
            for (NewsChannel channel : videoChannels) {
                channel.setAlert(0);
                channel.setIsNewTag(0);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();

        tipView = null;
        activity = null;
    }

    public void confirmVideoChannel() {
        app.recordGA(200005);

        if (videoChannels != null && videoChannels.size() > 0) {
            Message message = Message.obtain();
            message.what = R.id.msg_channel_tutorial_new_video_channel;
            message.arg2 = videoChannels.get(0).getOrderId();
            app.handleMobMessage(message);

            // A fresh manager with no attached view saves without a listener, so nothing reports
            // back.
            new ChannelManagerPresenter(app).saveChannels(videoChannels, false);
        }

        // The activity finishes even when there were no new channels.
        activity.finish();
    }

    public void dismiss() {
        saveVideoChannels();
    }

    public void saveVideoChannels() {
        if (videoChannels != null && videoChannels.size() > 0) {
            new ChannelManagerPresenter(app).saveChannels(videoChannels, false);
        }
    }
}
