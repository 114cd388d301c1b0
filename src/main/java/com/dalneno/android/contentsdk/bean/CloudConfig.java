/*
 * Holds the cloud configuration: page links, shielded-word entries, activity and mission guide
 * data, country info, tip texts and a few timing and mode settings. Access is through plain
 * getters and setters, while copyFrom overwrites this instance from another config field by field
 * and toString prints most fields for logging. Explicit defaults exist only for shieldInfoList, an
 * empty list, and blockChainDelayMilliseconds, 10000 ms.
 */
package com.dalneno.android.contentsdk.bean;

import java.util.ArrayList;
import java.util.List;

public class CloudConfig {

    //举报页面链接
    private String reportPage;
    //投诉页面链接
    private String complainPage;
    //隐私设置页面链接
    private String privacy;
    //用户服务协议
    private String userService;
    //屏蔽词配置
    private List<ContentBean> shieldInfoList = new ArrayList<>();
    /**
     * A plain long, 0 until set; copyFrom overwrites it with the source's value.
     */
    private long requestId;
    //主活动信息
    private ActivityItem mainActivitiesInfo;

    //国家码信息
    private CountryInfo countryInfo;

    /**
     * Kept separately from singleMissionGuideInfo; both are copied by copyFrom, but toString
     * prints only this list.
     */
    private List<MissionGuideInfo> missionGuideInfoList;

    /**
     * Single guide kept next to the list; copyFrom copies it, toString leaves it out.
     */
    private MissionGuideInfo singleMissionGuideInfo;

    /**
     * acceptApprenticeTipContent and apprenticeTipContent are separate texts; each has its own
     * getter, setter and line in copyFrom.
     */
    private String acceptApprenticeTipContent;

    private String taskcenterMarkedWords;

    private String apprenticeTipContent;

    /**
     * An ActivityItem like mainActivitiesInfo; both are copied by reference in copyFrom.
     */
    private ActivityItem newUserActivityInfo;

    /**
     * 10*1000 = 10000 milliseconds, the value getBlockChainDelayMilliseconds returns until set;
     * copyFrom does not touch it, so it survives a refresh from another config.
     */
    private int blockChainDelayMilliseconds = 10*1000;

    //国家信息是否需要更新
    private boolean countryNeedUpdate;
    /**
     * Stored as given, as a String; nothing here checks or converts it.
     */
    private String msgPullCycle;

    private String pushSourceTime;

    private ActivityInfo activityInfo;

    /**
     * Separate from activityInfo, which is a single ActivityInfo object; both are copied by
     * reference in copyFrom.
     */
    private List<ActivityItem> activityInfoList;

    // 任务中心地址
    private String taskCenterUrl;

    private boolean advanceMode;

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getComplainPage() {
        return complainPage;
    }

    public void setComplainPage(String complainPage) {
        this.complainPage = complainPage;
    }

    public String getReportPage() {
        return reportPage;
    }

    public void setReportPage(String reportPage) {
        this.reportPage = reportPage;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getUserService() {
        return userService;
    }

    public void setUserService(String userService) {
        this.userService = userService;
    }

    /**
     * Returns the live list; it starts empty but can become null when setShieldInfoList or
     * copyFrom stores null.
     */
    public List<ContentBean> getShieldInfoList() {
        return shieldInfoList;
    }

    public void setShieldInfoList(List<ContentBean> shieldInfoList) {
        this.shieldInfoList = shieldInfoList;
    }

    public String getMsgPullCycle() {
        return msgPullCycle;
    }

    public void setMsgPullCycle(String msgPullCycle) {
        this.msgPullCycle = msgPullCycle;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public List<ActivityItem> getActivityInfoList() {
        return activityInfoList;
    }

    public void setActivityInfoList(List<ActivityItem> activityInfoList) {
        this.activityInfoList = activityInfoList;
    }

    public ActivityItem getMainActivitiesInfo() {
        return mainActivitiesInfo;
    }

    public void setMainActivitiesInfo(ActivityItem mainActivitiesInfo) {
        this.mainActivitiesInfo = mainActivitiesInfo;
    }

    public String getTaskcenterMarkedWords() {
        return taskcenterMarkedWords;
    }

    public void setTaskcenterMarkedWords(String taskcenterMarkedWords) {
        this.taskcenterMarkedWords = taskcenterMarkedWords;
    }

    public String getTaskCenterUrl() {
        return taskCenterUrl;
    }

    public void setTaskCenterUrl(String taskCenterUrl) {
        this.taskCenterUrl = taskCenterUrl;
    }

    public boolean isAdvanceMode() {
        return advanceMode;
    }

    public void setAdvanceMode(boolean advanceMode) {
        this.advanceMode = advanceMode;
    }

    @Override
    public String toString() {
        // Prints every field except singleMissionGuideInfo and taskCenterUrl; some labels differ
        // from the field names, e.g. msgPullCycle appears as MsgPullCycle and mainActivitiesInfo
        // as mMainActivitiesInfo, so search logs by label.
        return "CloudConfig{" +
                "complainPage='" + complainPage + '\'' +
                ", privacy='" + privacy + '\'' +
                ", userService='" + userService + '\'' +
                ", reportPage='" + reportPage + '\'' +
                ", shieldInfoList=" + shieldInfoList +
                ", requestId=" + requestId +
                ", countryInfo=" + countryInfo +
                ", countryNeedUpdate=" + countryNeedUpdate +
                ", MsgPullCycle='" + msgPullCycle + '\'' +
                ", pushSourceTime='" + pushSourceTime + '\'' +
                ", activityInfo=" + activityInfo +
                ", activityInfoList=" + activityInfoList +
                ", mMainActivitiesInfo=" + mainActivitiesInfo +
                ", mMissionGuideInfoList=" + missionGuideInfoList +
                ", acceptApprenticeTipContent='" + acceptApprenticeTipContent + '\'' +
                ", apprenticeTipContent='" + apprenticeTipContent + '\'' +
                ", taskcenterMarkedWords='" + taskcenterMarkedWords + '\'' +
                ", newUserActivityInfo=" + newUserActivityInfo +
                ", blockChainDelayMillseconds=" + blockChainDelayMilliseconds +
                ", advanceMode=" + advanceMode +
                '}';
    }

    /**
     * Overwrites this config with every field of newCloudConfig except
     * blockChainDelayMilliseconds, which keeps its current value. The argument must not be null.
     * Lists and objects are shared by reference, not copied, so later changes to the source's
     * lists show up here. A field added to the class is not copied until a line is added here.
     */
    public void copyFrom(CloudConfig newCloudConfig) {
        setComplainPage(newCloudConfig.getComplainPage());
        setPrivacy(newCloudConfig.getPrivacy());
        setUserService(newCloudConfig.getUserService());
        setReportPage(newCloudConfig.getReportPage());
        setRequestId(newCloudConfig.getRequestId());
        // May replace the default empty list with null when the source holds null.
        setShieldInfoList(newCloudConfig.getShieldInfoList());
        setMsgPullCycle(newCloudConfig.getMsgPullCycle());
        setActivityInfo(newCloudConfig.getActivityInfo());
        setActivityInfoList(newCloudConfig.getActivityInfoList());
        setPushSourceTime(newCloudConfig.getPushSourceTime());
        setCountryInfo(newCloudConfig.getCountryInfo());
        setCountryNeedUpdate(newCloudConfig.isCountryNeedUpdate());
        setMainActivitiesInfo(newCloudConfig.getMainActivitiesInfo());
        setMissionGuideInfoList(newCloudConfig.getMissionGuideInfoList());
        setSingleMissionGuideInfo(newCloudConfig.getSingleMissionGuideInfo());
        // From here on, fields are read directly; private access is allowed because both objects
        // are CloudConfig instances.
        setAcceptApprenticeTipContent(newCloudConfig.acceptApprenticeTipContent);
        setTaskcenterMarkedWords(newCloudConfig.taskcenterMarkedWords);
        setApprenticeTipContent(newCloudConfig.apprenticeTipContent);
        setNewUserActivityInfo(newCloudConfig.newUserActivityInfo);
        setTaskCenterUrl(newCloudConfig.taskCenterUrl);
        setAdvanceMode(newCloudConfig.advanceMode);
    }

    public CountryInfo getCountryInfo() {
        return countryInfo;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    /**
     * False until set or copied; it is only stored here, never acted on in this class.
     */
    public boolean isCountryNeedUpdate() {
        return countryNeedUpdate;
    }

    public void setCountryNeedUpdate(boolean countryNeedUpdate) {
        this.countryNeedUpdate = countryNeedUpdate;
    }

    public String getPushSourceTime() {
        return pushSourceTime;
    }

    public void setPushSourceTime(String pushSourceTime) {
        this.pushSourceTime = pushSourceTime;
    }

    public List<MissionGuideInfo> getMissionGuideInfoList() {
        return missionGuideInfoList;
    }

    public void setMissionGuideInfoList(List<MissionGuideInfo> missionGuideInfoList) {
        this.missionGuideInfoList = missionGuideInfoList;
    }

    public void setAcceptApprenticeTipContent(String acceptApprenticeTipContent) {
        this.acceptApprenticeTipContent = acceptApprenticeTipContent;
    }

    public MissionGuideInfo getSingleMissionGuideInfo() {
        return singleMissionGuideInfo;
    }

    public void setSingleMissionGuideInfo(MissionGuideInfo singleMissionGuideInfo) {
        this.singleMissionGuideInfo = singleMissionGuideInfo;
    }

    public String getAcceptApprenticeTipContent() {
        return acceptApprenticeTipContent;
    }

    public void setApprenticeTipContent(String apprenticeTipContent) {
        this.apprenticeTipContent = apprenticeTipContent;
    }

    public String getApprenticeTipContent() {
        return apprenticeTipContent;
    }

    public ActivityItem getNewUserActivityInfo() {
        return newUserActivityInfo;
    }

    public void setNewUserActivityInfo(ActivityItem newUserActivityInfo) {
        this.newUserActivityInfo = newUserActivityInfo;
    }

    public int getBlockChainDelayMilliseconds() {
        return blockChainDelayMilliseconds;
    }

    /**
     * The only way to change the delay, since copyFrom skips this field.
     */
    public void setBlockChainDelayMilliseconds(int blockChainDelayMilliseconds) {
        this.blockChainDelayMilliseconds = blockChainDelayMilliseconds;
    }
}
