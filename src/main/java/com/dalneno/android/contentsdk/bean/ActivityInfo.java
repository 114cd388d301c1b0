package com.dalneno.android.contentsdk.bean;

/**
 * The activity of the cloud config (cfg.activity): its own id, icon and title, and the news item
 * (id and extra params) that opening it shows.
 */
public class ActivityInfo {

    private String activityId;
    private String icon;
    private String title;
    private long id;
    private BaseNewsItemExtra extraParams;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The id of the news item that the activity opens.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Null when the activity's news item has no extraParams.
     */
    public BaseNewsItemExtra getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(BaseNewsItemExtra extraParams) {
        this.extraParams = extraParams;
    }
}
