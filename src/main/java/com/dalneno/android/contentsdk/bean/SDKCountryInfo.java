package com.dalneno.android.contentsdk.bean;

/**
 * The user's region as the trend (SDK model) feeds report it: code, language and status.
 */
public class SDKCountryInfo {

    private String countryCode;
    private String language;
    private int countryStatus;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountryStatus(int countryStatus) {
        this.countryStatus = countryStatus;
    }
}
