/*
 * Marks each recommended group as joined or not, using the chat library's group list when logged
 * in. It then appends the groups to the recommend group cache and sends a local broadcast with
 * action "action_group_avatar_changed". Empty results return first, so no broadcast is sent for
 * them.
 */
package com.dalneno.android.news.callback2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.model.GroupHelper;

import java.util.List;
import java.util.Map;

public class RecommendGroupHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public RecommendGroupHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        ListCache adsCache = newsApplication.getRecommendGroupCache();

        List<GroupItem> items = (List<GroupItem>) taskResult.getResult();
        if (items.isEmpty())
            return;

        boolean isLoggedIn = DemoHelper.getInstance().isLoggedIn();
        if (isLoggedIn) {
            // Groups are matched by group id as the map key. A joined group takes its member count
            // from the chat library's group object; any other group gets count 0.
            Map<String, EMGroup> addedMap = GroupHelper.getInstance().getAllGroupsMap();
            for (GroupItem item : items) {
                String groupId = item.getGroupId();
                if (addedMap.containsKey(groupId)) {
                    item.setJoined(true);

                    EMGroup emGroup = addedMap.get(groupId);
                    int memberCount = emGroup.getMemberCount();
                    item.setMemberNumberFromHuanxin(memberCount);
                } else {
                    item.setJoined(false);
                    item.setMemberNumberFromHuanxin(0);
                }
            }
        } else {
            //如果没有登录环信,则默认未加入所有群列表
            for (GroupItem item : items) {
                // Only the joined flag is set here; each item's member count keeps whatever value
                // it already had.
                item.setJoined(false);
            }
        }
        adsCache.appendItems(taskResult.getTaskMark(), items);

        LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(newsApplication);
        Intent intent=new Intent("action_group_avatar_changed");
        // The broadcast is sent after appendItems, so the cache already holds the groups by then.
        localBroadcastManager.sendBroadcast(intent);
    }
}
