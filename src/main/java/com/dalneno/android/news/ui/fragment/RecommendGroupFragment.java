/*
 * Lists recommended chat groups from the application's recommend group cache, and marks the ones
 * the user has already joined according to the chat SDK's local group store. setupBrowser builds a
 * BrowserListController with no load-more footer and reloads at once, so fetching starts inside
 * onCreateView. syncGroupJoinState rewrites the joined flag and member count on the cached
 * GroupItem objects, then calls refreshBrowser so the adapter redraws them. The adapter also
 * receives this fragment. An ICallback stored through setCallback is fired once by invokeCallback
 * and then dropped.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.auth.cache.GroupItemCache;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.RecommendGroupListAdapter;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.datasource.RecommendGroupLoader;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.model.GroupHelper;
import com.hyphenate.easeui.model.ICallback;

import java.util.List;
import java.util.Map;

public class RecommendGroupFragment extends BackHandleFragment<NewsApplication> {
    private BrowserListController browser;


    private RecyclerView recyclerView;
    private BaseBrowserAdapter adapter;
    private EmptyStateView emptyView;
    private ATaskMark taskMark;
    private ICallback callback;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_recommend_group, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(browser != null) {
            // The controller is released only in onDestroy; the null check covers a fragment whose
            // view was never created.
            browser.release();
        }
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The empty state is built from a layout resource id instead of an inflated view.
        emptyView = new EmptyStateView(activity, R.layout.view_occupied_empty);

        setupBrowser(view);
    }

    private void setupBrowser(View container) {
        BrowserListController.BrowserListBuilder browserBuilder = new BrowserListController.BrowserListBuilder();

        GroupItemCache dataService = application.getRecommendGroupCache();
        // One mark is shared by the loader, the adapter and syncGroupJoinState's getItemList
        // lookup, so all three see the same cached list.
        taskMark = application.getTaskMarkPool().getFetchRecommendGroupTaskMark();
        RecommendGroupLoader browserAdapter = new RecommendGroupLoader(application, dataService, taskMark);

        // The adapter is handed this fragment, which exposes refreshBrowser, syncGroupJoinState
        // and invokeCallback.
        adapter = new RecommendGroupListAdapter(activity, dataService, taskMark, this);

        // The explicit cast chooses the LoadMoreView overload of setLoadMoreView, passing null so
        // no load-more footer is set.
        browserBuilder.setLoadMoreView((LoadMoreView) null);
        browserBuilder.setStateView(emptyView);
        browserBuilder.setRequestController(browserAdapter);
        browserBuilder.setAdapter(adapter);
        browserBuilder.setRecyclerView(recyclerView);
        browserBuilder.setContainer((ViewGroup) container);
        browser = browserBuilder.build();
        browser.reload();
    }

    public void refreshBrowser() {
        if(browser != null) {
            // Only notifies the controller that the cached items changed; no request is made.
            browser.onDataChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }

    public void invokeCallback() {
        if(callback != null) {
            // Fires with code 0 and no data, then clears the field so a second call does nothing
            // until setCallback is called again.
            callback.callBack(0, null);
            callback = null;
        }
    }

    public void syncGroupJoinState() {
        // Returns quietly when the fragment is detached or the cache does not exist yet.
        if(application == null) {
            return;
        }
        GroupItemCache groupService = application.getRecommendGroupCache();
        if(groupService == null) {
            return;
        }
        //取出推荐群组列表
        List groupItems = groupService.getItemList(taskMark);

        //计算加入的群组状态
        if(DemoHelper.getInstance().isLoggedIn()) {//登陆了环信
            //获取本地环信库中，本地所有的群组
            Map<String, EMGroup> joinedGroups = GroupHelper.getInstance().getAllGroupsMap();
            // A group counts as joined when its id is a key in the local group map, and its member
            // count is then copied from that group. For example, ids A and B against a map holding
            // only B give A joined=false, count 0, and B joined=true with B's member count.
            for(GroupItem groupItem : (List<GroupItem>) groupItems) {
                String groupId = groupItem.getGroupId();
                if(joinedGroups.containsKey(groupId)) {
                    groupItem.setJoined(true);
                    groupItem.setMemberNumberFromHuanxin(joinedGroups.get(groupId).getMemberCount());
                } else {
                    groupItem.setJoined(false);
                    groupItem.setMemberNumberFromHuanxin(0);
                }
            }
        } else {
            // When not logged in to the chat service, only the joined flag is cleared; member
            // counts keep their previous values.
            for(GroupItem groupItem : (List<GroupItem>) groupItems) {
                groupItem.setJoined(false);
            }
        }
        // The items were changed in place in the cache, so a data-changed notice is enough for the
        // adapter to show the new states.
        refreshBrowser();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A new callback replaces any pending one without firing it.
     */
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

}
