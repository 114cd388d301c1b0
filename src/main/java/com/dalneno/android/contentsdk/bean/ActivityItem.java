package com.dalneno.android.contentsdk.bean;

/**
 * Holds one activity entry: title is the activity id, subtitle its description, displayText the
 * text of its button and remark the JSON it was parsed from. subtitle can be set but has no getter.
 */
public class ActivityItem {
    private String title;
    private String subtitle;
    private String iconUrl;
    private BaseActionBean action;
    private String displayText;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public BaseActionBean getAction() {
        return action;
    }

    public void setAction(BaseActionBean action) {
        this.action = action;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    /**
     * Returns displayText alone, so CloudConfig.toString prints only this. A null displayText
     * shows as "null" in string concatenation.
     */
    @Override
    public String toString() {
        return displayText;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
