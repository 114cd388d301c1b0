/*
 * Shows the interest categories as a checklist whose groups stay expanded, and saves the user's
 * picks as hobbies. onCreate binds the views, creates the page-state view, then loads the interest
 * config, first from the interest cache and otherwise from the service. The service answer returns
 * through receiveResult, which fills the adapter or shows an error whose retry reloads. save sends
 * the sorted checked ids to the update-user-info service; a successful reply completes the hobby
 * mission if it is still open, announces the update and closes the screen.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.UpdateUserInfoTaskMark;
import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.InterestItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.GetValueByKeyTaskMark;
import com.dalneno.android.news.ui.adapter.InterestExpandableAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @des:    "设置-兴趣"activity; 用户喜好选择界面;
 */
public class InterestActivity extends SwipeBackLayoutBase implements TaskResultListener {

    @Bind(R.id.etv_interest)
    ExpandableListView etvInterest;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.content_layout)
    FrameLayout contentLayout;

    /**
     * Null until setupAdapter runs with a non-empty list; save does nothing while it is null.
     */
    private InterestExpandableAdapter adapter;
    private List<InterestItem> interestList;
    private PageStateView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = getLayoutInflater().inflate(R.layout.activity_interest, null);
        setContentView(layout);
        ButterKnife.bind(this);
        // initViews must run before loadInterestConfig, because a cache miss there calls
        // statusView.showLoading.
        initViews();
        loadInterestConfig();
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @OnClick(R.id.tv_save)
    void save() {
        if (adapter == null) {
            return;
        }
        List<Integer> startList = adapter.getCheckedList();
        // At least three picks are required: with two checked, the tip toast shows and nothing is
        // sent; a null list is treated the same way.
        if (startList == null || startList.size() < 3) {
            ToastUtil.show(app, R.string.user_interest_tip);
            return;
        }
        // Sorted so the stored hobby list is in ascending id order whatever order the boxes were
        // ticked in, e.g. picks 7, 2, 5 become 2, 5, 7.
        Collections.sort(startList);
        app.recordGA(400056);
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null) {
            user.setHobbieList(startList);
        }
        UpdateUserInfoTaskMark updateMark = app.getAuthModule().getTaskMarkPool().getUpdateUserInfoMark(UpdateUserInfoTaskMark.MODIFY_TYPE_HOBBIES);
        // This activity is passed as the listener, so the reply arrives in receiveResult under an
        // UpdateUserInfoTaskMark.
        app.getAuthModule().getServiceWraper().updateUserInfo(this, updateMark, user, UpdateUserInfoTaskMark.MODIFY_TYPE_HOBBIES);
    }

    private void initViews() {
        toolbarTitle.setText(getResources().getString(R.string.user_interest));
        statusView = new BrowserHelper();
        // A click on the error state reruns the whole load, including the cache check.
        statusView.attach(contentLayout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadInterestConfig();
            }
        });
    }

    private void loadInterestConfig() {
        //先尝试从本地缓存读取兴趣配置
        GetValueByKeyTaskMark taskMark = app.getTaskMarkPool().getGetValueByKeyTaskMark("InterestConfig");
        interestList = app.getInterestCache().getItemList(taskMark);
        if (interestList != null && !interestList.isEmpty()) {
            setupAdapter(interestList);
        } else {
            statusView.showLoading();
            app.getServiceWrapper().getValueByKey(this, taskMark, "InterestConfig");
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        if (taskMark instanceof GetValueByKeyTaskMark) {
            // Only statuses 0 and 2 are handled in either branch; any other status leaves the
            // screen unchanged.
            switch (taskMark.getTaskStatus()) {
                case 0://task完成
                    // Content is shown before the list is checked, so an empty result leaves the
                    // content area with no adapter set.
                    statusView.showContent();
                    interestList = app.getInterestCache().getItemList(taskMark);
                    if (interestList == null || interestList.isEmpty()) {
                        return;
                    }
                    setupAdapter(interestList);
                    break;
                case 2://task未完成
                    statusView.showError(new ActionException(8));
                    break;
            }
        } else if (taskMark instanceof UpdateUserInfoTaskMark) {
            switch (taskMark.getTaskStatus()) {
                case 0:// 保存成功
                    UpdateUserInfoTaskMark updateMark = (UpdateUserInfoTaskMark) taskMark;
                    // Zero means no mission. Only the hobbies modify type maps to mission 1000024,
                    // and a mission that the mission cache already shows as finished is not posted
                    // again.
                    long missionId = 0;
                    if (updateMark.getType() == UpdateUserInfoTaskMark.MODIFY_TYPE_HOBBIES) {
                        missionId = 1000024L;
                    }
                    if (missionId != 0) {
                        MissionItem missionItem = app.getMissionInfoCache().getItem(missionId);
                        if (missionItem != null && !missionItem.getHaveFinished()) {
                            missionItem.setHaveFinished(true);
                            app.getMobManager().postMission(missionId, null);
                        }
                    }
                    app.handleMobEmptyMessage(R.id.auth_msg_update_userinfo);
                    ToastUtil.show(app, R.string.user_interest_save_success);
                    finish();
                    break;
                case 2:// 保存失败
                    ToastUtil.show(app, R.string.user_interest_save_fail);
                    break;
            }
        }
    }

    private void setupAdapter(List<InterestItem> interestList) {
        // Starts from the signed-in user's stored hobby ids, or empty when there is no user or no
        // list, so earlier picks appear checked.
        List<Integer> checkedList = new ArrayList<Integer>();
        AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
        if (user != null && user.getHobbieList() != null) {
            checkedList.addAll(user.getHobbieList());
        }
        adapter = new InterestExpandableAdapter(this, interestList, checkedList);
        etvInterest.setAdapter(adapter);
        etvInterest.setGroupIndicator(null);
        // Every group is expanded up front; with the indicator removed and group clicks consumed
        // below, the groups stay open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            etvInterest.expandGroup(i);//展开组列表
        }
        etvInterest.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView myView, View v, int gItem, long lgItem) {
                // Returning true consumes the click, so ExpandableListView does not collapse the
                // group.
                v.setClickable(true);
                return true;
            }
        });
    }
}
