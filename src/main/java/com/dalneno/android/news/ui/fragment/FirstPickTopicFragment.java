/*
 * Lets the user pick favourite topics on first run. initData takes the user and other channel
 * lists from the channel cache, requests whichever list is missing, and shows them in a
 * three-column grid. When a request finishes with status 0, receiveResult re-reads the cache and
 * refreshes the grid. Start stores a new channel order through handleLocalChannelList; when that
 * succeeds, the selection is submitted and the main screen is requested. Skip goes straight to the
 * main screen.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.task.mark.HandleLocalChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalOtherChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.RequestLocalUserChannelListTaskMark;
import com.dalneno.android.contentsdk.task.mark.SubmitUserLikeChannelTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FirstPickTopicAdapter;
import com.dalneno.android.news.ui.base.BaseScreenTrailFragment;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;

public class FirstPickTopicFragment extends BaseScreenTrailFragment<NewsApplication> implements FirstPickTopicAdapter.OnTopicClickListener, TaskResultListener {

    FirstPickTopicAdapter adapter;

    GridLayoutManager layoutManager;

    @Bind(R.id.topic_list)
    RecyclerView mList;
    @Bind(R.id.start_btn)
    View mStartBtn;

    /**
     * These starting lists are replaced by cache results in initData and receiveResult, which may
     * be null or empty.
     */
    private ArrayList<NewsChannel> userChannels = new ArrayList<>();
    private ArrayList<NewsChannel> otherChannels = new ArrayList<>();

    private RequestLocalUserChannelListTaskMark userChannelTask;

    private RequestLocalOtherChannelListTaskMark otherChannelTask;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first_pick, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        userChannelTask = application.getContentModule().getNewsTaskMarkPool().getLocalUserChannelListTaskMark();
        userChannels = application.getContentModule().getChannelListCache().getItemList(userChannelTask);
        // A request is made only when the cache has nothing; its result comes back through
        // receiveResult, which re-reads the same cache entry.
        if(userChannels == null || userChannels.size() == 0){
            application.getContentModule().getNewsServiceWrapper().requestLocalUserChannelList(this, userChannelTask);
        }
        otherChannelTask = application.getContentModule().getNewsTaskMarkPool().getLocalOtherChannelListTaskMark();
        otherChannels = application.getContentModule().getChannelListCache().getItemList(otherChannelTask);
        if(otherChannels == null || otherChannels.size() == 0){
            application.getContentModule().getNewsServiceWrapper().requestLocalOtherChannelList(this, otherChannelTask);
        }

        adapter = new FirstPickTopicAdapter(application);
        // The adapter is filled before being attached, so the first layout already shows any
        // cached channels.
        refreshAdapter();
        layoutManager = new GridLayoutManager(getContext(), 3);
        mList.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        mList.setAdapter(adapter);
    }

    @OnClick(R.id.start_btn)
    void clickStart() {
        ArrayList<NewsChannel> channels = adapter.getSelectedChannels();
        // With nothing selected, Start only shows a toast; onItemClick also disables the button
        // whenever the selection becomes empty.
        if(channels == null || channels.size() == 0) {
            ToastUtil.show(getContext(), R.string.first_pick_toast);
        } else {
            saveChannelOrder();
            application.recordGA(600013);
        }
    }

    @OnClick(R.id.skip_btn)
    void clickSkip() {
        enterMain();
        application.recordGA(600011);
    }

    private void enterMain(){
        if (getActivity() == null || getActivity().isFinishing()) {
            if (MobLog.DEBUG) {
                MobLog.e("vv", "ENTER MAIN ACTIVITY ERROR");
            }
            return;
        }

        Message message = Message.obtain();
        message.what = R.id.msg_splash_screen_enter_main;
        sendMessage(message);
    }

    private void refreshAdapter() {
        ArrayList<NewsChannel> displayChannels = new ArrayList<>();
        if (userChannels != null && userChannels.size() > 0) {
            displayChannels.addAll(userChannels);
            // The first user channel is treated as the default and hidden from the picker.
            // Removing index 0 is correct because user channels are added first and the list is
            // non-empty here. Example: user [Home, Sports] and other [Tech] display as [Sports,
            // Tech].
            displayChannels.remove(0);
        }
        if (otherChannels != null) {
            displayChannels.addAll(otherChannels);
        }
        adapter.setChannels(displayChannels);
    }

    private void submitUserChannels() {
        SubmitUserLikeChannelTaskMark submitUserLikeChannelTaskMark = application.getContentModule().getNewsTaskMarkPool().getSubmitUserLikeChannelTaskMark();
        application.getContentModule().getNewsServiceWrapper().submitUserLikeChannel(this, submitUserLikeChannelTaskMark, adapter.getSelectedChannels());
    }

    /**
     * The new user list is: the default, then the selected channels in selection order, then
     * earlier user channels that were not reselected. Force-locked channels are then moved right
     * after the default. Example: user [Home, A, L(locked)] with selected [B, A] gives [Home, B,
     * A, L], then [Home, B, A], then [Home, L, B, A].
     */
    private void saveChannelOrder() {
        ArrayList<NewsChannel> selectedChannels = adapter.getSelectedChannels();
        ArrayList<NewsChannel> newUserChannels = new ArrayList<>();
        ArrayList<NewsChannel> newOtherChannels = new ArrayList<>();
        ArrayList<NewsChannel> lockChannels = new ArrayList<>();

        //加入默认频道
        if (userChannels.size() > 0) {
            newUserChannels.add(userChannels.get(0));
        }
        newUserChannels.addAll(selectedChannels);
        //如果之前选定的频道没有加进来则加进来,去掉的时候不处理
        for (int i = 1; i < userChannels.size(); i++) {
            if (!selectedChannels.contains(userChannels.get(i))) {
                newUserChannels.add(userChannels.get(i));
            }
            if (userChannels.get(i).getForceLock() == 1) { //收集强排的频道
                lockChannels.add(userChannels.get(i));
            }
        }
        //强排的频道始终在默认频道后
        newUserChannels.removeAll(lockChannels);
        // Index 1 is valid: lockChannels can be non-empty only when userChannels has a first
        // element, which was added above.
        newUserChannels.addAll(1, lockChannels);

        //去除被加进选定的频道
        for (int i = 0; i < otherChannels.size(); i++) {
            if (!selectedChannels.contains(otherChannels.get(i))) {
                newOtherChannels.add(otherChannels.get(i));
            }
        }

        HandleLocalChannelListTaskMark handleLocalChannelListTaskMark = application.getContentModule().getNewsTaskMarkPool().getHandleLocalChannelListTaskMark();
        application.getContentModule().getNewsServiceWrapper().handleLocalChannelList(this, handleLocalChannelListTaskMark, newUserChannels, newOtherChannels, true);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object performance) {
        if(taskMark instanceof RequestLocalOtherChannelListTaskMark) {
            // Only status 0 is treated as success and causes the grid to be refreshed.
            if(taskMark.getTaskStatus() == 0) {
                otherChannels = application.getContentModule().getChannelListCache().getItemList(otherChannelTask);
                refreshAdapter();
            } else {
                taskMark.getTaskStatus();
            }
        } else if(taskMark instanceof RequestLocalUserChannelListTaskMark) {
            if(taskMark.getTaskStatus() == 0) {
                userChannels = application.getContentModule().getChannelListCache().getItemList(userChannelTask);
                refreshAdapter();
            } else {
                taskMark.getTaskStatus();
            }
        } else if(taskMark instanceof HandleLocalChannelListTaskMark) {
            if(taskMark.getTaskStatus() == 0) {
                // After the local order is saved, the selection is submitted and the main screen
                // is requested without waiting for the submit result.
                submitUserChannels();
                enterMain();
            } else {
                taskMark.getTaskStatus();
            }
        } else if(taskMark instanceof SubmitUserLikeChannelTaskMark && taskMark.getTaskStatus() != 0) {
            taskMark.getTaskStatus();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rechecked on every item click, so Start is enabled only while at least one channel is
        // selected.
        mStartBtn.setEnabled(adapter.getSelectedChannels().size() > 0);
    }

    @Override public String getScreenName() {
        return "choose topic";
    }

}
