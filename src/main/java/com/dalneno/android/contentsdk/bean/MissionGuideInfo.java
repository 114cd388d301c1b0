/*
 * Holds one mission guide entry, a title, description, icon, task count and action, used by
 * CloudConfig both as a list and as a single entry; plain accessors only.
 */
package com.dalneno.android.contentsdk.bean;

public class MissionGuideInfo {
    private String title;
    private int taskCount;
    /**
     * Declared as BaseActionBean, so it can hold a BrowserActionBean or NewsActionBean; callers
     * must check the runtime type to reach their fields.
     */
    private BaseActionBean action;
    private String description;
    private String icon;

    public String getIcon() {
        return icon;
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

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public BaseActionBean getAction() {
        return action;
    }

    public void setAction(BaseActionBean action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
