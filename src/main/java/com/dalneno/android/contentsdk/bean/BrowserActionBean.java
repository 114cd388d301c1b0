/*
 * Action variant adding a browser URL and a title to BaseActionBean's int action code and extra
 * data; plain getters and setters only.
 */
package com.dalneno.android.contentsdk.bean;

public class BrowserActionBean extends BaseActionBean{
    private String browserUrl;
    private String title;

    public String getBrowserUrl() {
        return browserUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
