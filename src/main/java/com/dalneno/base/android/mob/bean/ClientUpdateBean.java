package com.dalneno.base.android.mob.bean;

/**
 * The server's answer to the update check (api/sjupdate/check). An update is offered when the
 * installed version code is not above versionCode. content is the HTML of the release notes,
 * forceUpdate "1" makes declining exit the app, and downloadType 1 hands url to the installer
 * instead of the app's own download.
 */
public class ClientUpdateBean {

    private int versionCode;

    private String versionName;

    private String content;

    private String forceUpdate;

    private int downloadType;

    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
