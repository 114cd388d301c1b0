/*
 * Shows a one-time tip for news channels that carry both the new tag and the alert flag, then
 * saves the user's choice. show reads the cached user and other channel lists, gathers the flagged
 * channels, puts the first one's name in the tip view and clears their alert flags; with an empty
 * user list it finishes the activity instead. confirmChannel saves the first new channel either as
 * it is or moved into the user list. The inner view turns the manager's success message into a
 * tutorial message to the application and then finishes the activity.
 */
package com.dalneno.android.news.presenter;

import android.app.Activity;
import android.os.Message;
import android.widget.TextView;

import com.dalneno.android.busybox.presenter.info.CommonInfoPresenter;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;

/**
 * 资讯频道新手引导
 */

public class NewChannelTutorial extends CommonInfoPresenter {
    private NewsApplication app;
    private TextView tipView;
    private Activity activity;

    private CommonInfoView tutorialView;
    private ChannelManagerPresenter channelManager;

    private ArrayList<NewsChannel> userChannels;
    private ArrayList<NewsChannel> otherChannels;
    private ArrayList<NewsChannel> newChannels;

    public NewChannelTutorial(NewsApplication app, Activity activity, TextView tipView) {
        this.app = app;
        this.tipView = tipView;
        this.activity = activity;
    }

    public void show() {
        // A new manager is created on each show and bound to an anonymous view that reacts to its
        // save results.
        channelManager = new ChannelManagerPresenter(app);
        tutorialView = new CommonInfoView<NewsApplication>(app) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case R.id.msg_channel_manager_handle_list_succeed: {
                        // arg2 carries the user channel count from the manager and is forwarded to
                        // the application unchanged.
                        int userSize = msg.arg2;
                        Message tutorialMsg = Message.obtain();
                        tutorialMsg.what = R.id.msg_channel_tutorial_new_other_channel;
                        tutorialMsg.arg2 = userSize;
                        app.handleMobMessage(tutorialMsg);
                        activity.finish();
                    }
                    break;
                    case R.id.msg_channel_manager_handle_channel_succeed: {
                        if (newChannels != null && newChannels.size() > 0) {
                            Message tutorialMsg = Message.obtain();
                            tutorialMsg.what = R.id.msg_channel_tutorial_new_user_channel;
                            // The application receives the order id of the first new channel, the
                            // one named in the tip.
                            tutorialMsg.arg2 = newChannels.get(0).getOrderId();
                            app.handleMobMessage(tutorialMsg);
                        }

                        activity.finish();
                    }
                    break;
                }
            }
        };
        channelManager.attachView(tutorialView);

        RequestLocalUserChannelListTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark();
        userChannels = app.getContentModule().getChannelListCache().getItemList(taskMark);

        RequestLocalOtherChannelListTaskMark taskMark2 = app.getContentModule().getNewsTaskMarkPool().getLocalOtherChannelListTaskMark();
        otherChannels = app.getContentModule().getChannelListCache().getItemList(taskMark2);

        newChannels = new ArrayList<NewsChannel>();

        // The other list is only scanned when the user list is non-empty; new user channels come
        // first, so the tip names one of them when any exist.
        if (userChannels.size() > 0) {
            for (NewsChannel channel : userChannels) {
                if (channel.getIsNewTag() == 1 && channel.getAlert() == 1)
                    newChannels.add(channel);
            }

            for (NewsChannel channel : otherChannels) {
                if (channel.getIsNewTag() == 1 && channel.getAlert() == 1)
                    newChannels.add(channel);
            }

            if (newChannels.size() > 0) {
                tipView.setText(app.getResources().getString(R.string.channel_new_tutorial, newChannels.get(0).getName()));

                for (NewsChannel channel : newChannels) {
                    // Alerts are cleared on the gathered objects as soon as the tip is shown,
                    // before any confirm or dismiss.
                    channel.setAlert(0);
                }
            }
        } else {
            activity.finish();
        }
    }

    public void confirmChannel() {
        if (newChannels != null && newChannels.size() > 0) {
            // Only the first new channel loses its new tag; the others keep theirs.
            NewsChannel confirm = newChannels.get(0);
            confirm.setIsNewTag(0);

            // An already selected channel is saved together with all new channels with listening
            // on, which leads to handle-channel-succeed. Otherwise the channel moves from the
            // other list to the user list, and the batch save leads to handle-list-succeed.
            if (confirm.getSelected() == 1)
                channelManager.saveChannels(newChannels, true);
            else {
                userChannels.add(confirm);
                otherChannels.remove(confirm);
                channelManager.saveChannelChanges(userChannels, otherChannels, false);
            }
        }
    }

    /**
     * Saves without a listener, so no success message comes back and the activity is not finished
     * by it.
     */
    public void saveNewChannels() {
        if (channelManager != null && newChannels != null && newChannels.size() > 0) {
            channelManager.saveChannels(newChannels, false);
        }
    }

    public void dismiss() {
        saveNewChannels();
    }

    @Override
    public void detachView() {
        super.detachView();
        // The manager is detached as well so its save results no longer reach the tutorial view.
        if (channelManager != null) channelManager.detachView();

        tipView = null;
        activity = null;
    }
}
