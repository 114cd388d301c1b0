package com.dalneno.android.news.cache;

import com.dalneno.android.news.bean.UserIncomingItem;

/**
 * Single values the app keeps while it runs: the QR-code URL that news-flash posters point at,
 * the user's income summary, and whether the home radio button has made its first entrance.
 */
public class NewsRawCache {

    private String newsFlashErCodeUrl;

    private UserIncomingItem myIncoming;

    private boolean radioIconShown;

    /**
     * Keeps the raw string of the QR-code URL request as it came.
     */
    public void putRawString(String rawStr) {
        newsFlashErCodeUrl = rawStr;
    }

    /**
     * Null until the QR-code URL has been fetched.
     */
    public String getNewsFlashErCodeUrl() {
        return newsFlashErCodeUrl;
    }

    public void putUserIncoming(UserIncomingItem item) {
        myIncoming = item;
    }

    /**
     * Null until the income summary has been fetched.
     */
    public UserIncomingItem getMyIncoming() {
        return myIncoming;
    }

    public boolean isRadioIconShown() {
        return radioIconShown;
    }

    public void setRadioIconShown(boolean radioIconShown) {
        this.radioIconShown = radioIconShown;
    }

    public void clear() {
        newsFlashErCodeUrl = null;
        myIncoming = null;
        radioIconShown = false;
    }
}
