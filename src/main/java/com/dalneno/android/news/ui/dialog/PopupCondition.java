/*
 * Chooses which single popup, if any, the app should show, as one of the TYPE_ constants. isType
 * computes the type through computeType once and caches it until reset. The checks run in a fixed
 * priority order: BusyBox upgrade, new-user cloud activity, content update, unfinished mission,
 * idle update tasks. The first match wins. Because TYPE_NONE also marks the cache as empty, a
 * TYPE_NONE result is recomputed on every isType call.
 */
package com.dalneno.android.news.ui.dialog;

import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.cache.CloudConfigCache;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.base.android.mob.bean.ClientUpdateBean;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.List;

/**
 * Dialog展示条件选择类
 */

public class PopupCondition {

    /**
     * Means both "no popup" and "not yet computed" for cachedType.
     */
    public static final int TYPE_NONE = -49;
    public static final int TYPE_BUSYBOX_UPGRADE = 10001;
    public static final int TYPE_CONTENT_UPDATE = 10002;
    public static final int TYPE_CLIENT_UPDATE = 10003;
    public static final int TYPE_CLOUD_UPDATE = 10004;
    public static final int TYPE_BINDMOBILE = 10005;

    private int cachedType = TYPE_NONE;
    private NewsApplication application;

    public PopupCondition(NewsApplication application) {
        this.application = application;
    }

    public boolean isType(int type) {
        return getType() == type;
    }

    /**
     * A non-NONE result stays fixed until reset. For example, once TYPE_CLOUD_UPDATE is cached,
     * isType(TYPE_BINDMOBILE) returns false even after the mission state changes.
     */
    private int getType() {
        if (cachedType == TYPE_NONE) {
            cachedType = computeType(application);
        }
        return cachedType;
    }

    private int computeType(NewsApplication application) {
        // The order of these checks is the priority order; later conditions are not evaluated once
        // one matches.
        if (isBusyBoxUpgradeNeeded(application)) return TYPE_BUSYBOX_UPGRADE;
        if (isCloudUpdateNeeded(application)) return TYPE_CLOUD_UPDATE;
        if (hasContentUpdate(application)) return TYPE_CONTENT_UPDATE;
        if (hasUnfinishedMission(application)) return TYPE_BINDMOBILE;
        if (isClientUpdateTaskIdle()) return TYPE_CLIENT_UPDATE;
        return TYPE_NONE;
    }

    /**
     * True only when the cloud config carries a new-user activity, the new-user dialog flag is
     * false and the user is not logged in.
     */
    private boolean isCloudUpdateNeeded(NewsApplication application) {
        if (application.getContentModule().getCloudConfigCache().getConfig().getNewUserActivityInfo() == null) {
            return false;
        }
        if (application.getNewsSharedPrefManager().isShowNewUserDialog()) {
            return false;
        }
        return !application.getSharedPrefManager().isHaveLogin();
    }

    /** 是否需要BusyBox升级 */
    private boolean isBusyBoxUpgradeNeeded(NewsApplication application) {
        // Needs cached update info, then either first launch or a matching version rule, and
        // finally an installed version code below the offered one. Example: installed 40, offered
        // 42, forceUpdate "0", last alerted 41: 42 > 41 passes the rule and 40 < 42, so true.
        ClientUpdateBean busyBox = application.getBusyBoxRawCache().getUpdateInfo();
        if (busyBox != null
                && (isFirstLaunch(application) || matchesVersionRule(busyBox, application))) {
            int mobLevel = application.getMobManager().getVersionCode();
            if (busyBox != null && mobLevel < busyBox.getVersionCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats a stored update-alert version of -1 as the first launch.
     */
    private boolean isFirstLaunch(NewsApplication application) {
        return application.getContentModule().getNewsContentSharedPrefManager()
                .getUpdateAlertVersion(application) == -1;
    }

    /**
     * With forceUpdate "0" the rule passes only when the offered version is above the stored alert
     * version. "1" and "2" always pass, and any other value fails.
     */
    private boolean matchesVersionRule(ClientUpdateBean busyBox, NewsApplication application) {
        if (StringUtil.isEqual(busyBox.getForceUpdate(), "0")) {
            if (busyBox.getVersionCode() > application.getContentModule().getNewsContentSharedPrefManager()
                    .getUpdateAlertVersion(application)) {
                return true;
            }
        } else if (StringUtil.isEqual(busyBox.getForceUpdate(), "2")) {
            return true;
        } else if (StringUtil.isEqual(busyBox.getForceUpdate(),
                "1")) {
            return true;
        }
        return false;
    }

    /** 是否有活动任务需要完成 */
    private boolean hasUnfinishedMission(NewsApplication application) {
        // Looks up a fixed mission id in the cache. True only when the mission exists and is not
        // finished.
        MissionItem item = application.getMissionInfoCache().getItem(1000001L);
        return item != null && !item.getHaveFinished();
    }

    /** 云配置中的活动是否不在已保存的活动列表中 */
    private boolean hasContentUpdate(NewsApplication application) {
        // A missing cache or config means no update. Otherwise true when the cloud's main activity
        // title is absent from the saved list; an empty or null saved list counts as absent, so it
        // also yields true.
        CloudConfigCache cloudConfigCache = application.getContentModule().getCloudConfigCache();
        if (cloudConfigCache == null) return false;
        CloudConfig cloudConfig = cloudConfigCache.getConfig();
        if (cloudConfig == null) return false;
        ActivityItem activityItem = cloudConfig.getMainActivitiesInfo();
        if (activityItem != null) {
            return !containsChannel(activityItem.getTitle(), application);
        }
        return false;
    }

    private boolean containsChannel(String channelTitle, NewsApplication application) {
        List<ActivityItem> channels = application.getContentModule()
                .getNewsContentSharedPrefManager().getMainActivities();
        if (channels == null || channels.size() == 0) return false;
        for (ActivityItem item : channels) {
            // Exact title comparison; saved items without a title never match.
            if (item.getTitle() != null && item.getTitle().equals(channelTitle)) {
                return true;
            }
        }
        return false;
    }

    /** 两个下载任务的状态都不是 1 或 3 */
    private boolean isClientUpdateTaskIdle() {
        // Status 1 or 3 on either task counts as busy. The client-update type is chosen only when
        // neither the cloud-config fetch nor the client-update download is in one of those states.
        int staticDownloadTaskStatus =
                application.getContentModule().getNewsTaskMarkPool().getFetchCloudConfigTaskMark().getTaskStatus();
        boolean staticDownloadTaskNotRunning =
                staticDownloadTaskStatus != 3 && staticDownloadTaskStatus != 1;

        int clientUpdateDownloadTaskStatus =
                application.getNewsTaskMarkPool().getClientUpdateDownloadTaskMark().getTaskStatus();
        boolean clientUpdateDownloadTaskNotRunning =
                clientUpdateDownloadTaskStatus != 3 && clientUpdateDownloadTaskStatus != 1;

        return staticDownloadTaskNotRunning && clientUpdateDownloadTaskNotRunning;
    }

    /**
     * Empties the cache so the next isType runs every check again.
     */
    public void reset() {
        cachedType = TYPE_NONE;
    }
}
