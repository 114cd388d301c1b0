/*
 * Shows the task-center web page in a tab, and swaps in a tappable no-network panel while offline.
 * reloadPage is the one path to loading: it runs when the view is created, when the panel is
 * tapped, and after login or logout. It also runs from refreshIfNeeded when the tab becomes
 * visible or resumes. The static NewsFlags.debugMode flag is set by the mission-center refresh
 * message and cleared just before reloading, so it carries a pending refresh to the next visible
 * moment.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.FetchMyIncomingTaskMark;
import com.dalneno.android.news.ui.webview.MissionWeb;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.fragments.BottomTabBaseFragment;

/**
 * @title: 完成任务部分的fragment
 */
public class MissionFragment extends BottomTabBaseFragment<NewsApplication> {

    @Bind(R.id.webView)
    MissionWeb mWebView;

    @Bind(R.id.no_network)
    LinearLayout lyNoNetWork;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // ButterKnife.bind must run before reloadPage, since reloadPage dereferences mWebView and
        // lyNoNetWork.
        View rootView = View.inflate(getContext(), R.layout.fragment_misssion, null);
        ButterKnife.bind(this, rootView);
        reloadPage();
        return rootView;
    }

    public void reloadPage() {
        // A missing sign_in key reads as false; with no arguments at all, the web view's flag is
        // left untouched.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean fromSignIn = bundle.getBoolean("sign_in");
            mWebView.setFromSignIn(fromSignIn);
        }

        if (checkNetwork()) {
            loadUrl();
        }
    }

    private void loadUrl() {
        if (mWebView != null) {
            String url = "http://app.example/api/taskcenter/index";

            if (StringUtil.isEmpty(url)) {
                //没有链接兜底
                mWebView.loadPage("file:///android_asset/web/error/404.htm");
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                if (!StringUtil.isEmpty(url)) {
                    mWebView.loadPage(url);
                } else {
                    mWebView.loadPage("file:///android_asset/web/error/404.htm");
                }
            } else {
                //默认赋值http
                mWebView.loadPage("http://" + url);
            }
        }
    }

    /**
     * Returns whether the network is up and, as a side effect, shows the no-network panel exactly
     * when it is down.
     */
    private boolean checkNetwork() {
        if (!NetworkChecker.isNetworkAvailable()) {
            lyNoNetWork.setVisibility(View.VISIBLE);
            return false;
        } else {
            lyNoNetWork.setVisibility(View.GONE);
            return true;
        }
    }

    @OnClick(R.id.no_network)
    void clickNoNetWork() {
        reloadPage();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if ((msg.what == R.id.auth_msg_login_success) || (msg.what == R.id.auth_msg_login_out)) {
            //登入登出后刷新页面
            reloadPage();
        } else if (msg.what == R.id.msg_refresh_mission_center) {
            //标记任务中心需要重新刷新网页
            NewsFlags.debugMode = true;
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            //正在展示当前tab
            refreshIfNeeded();
        }
    }

    private void refreshIfNeeded() {
        //登录状态才需要刷新
        if (application.getAuthModule().getAuthCache().getAuthUser() != null) {
            FetchMyIncomingTaskMark fetchMyIncomingTaskMark = application.getTaskMarkPool().getFetchMyIncomingTaskMark();
            // Reloads when a refresh was flagged or when the incoming-task mark's status is
            // non-zero. The flag is cleared first, so one flagged refresh causes at most one
            // reload.
            if (NewsFlags.debugMode || (fetchMyIncomingTaskMark.getTaskStatus() != 0)) {
                NewsFlags.debugMode = false;
                reloadPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfNeeded();
    }
}
