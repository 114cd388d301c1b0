package com.dalneno.android.news.advert.pref;

import android.content.Context;

import com.dalneno.base.android.mob.data.SharedPrefManager;

/**
 * The install referrer: the one received, kept until the server has it, and whether it is still
 * to come (only the first one is taken).
 */
public class AdSharedPrefManager extends SharedPrefManager {

    private static final String KEY_REFERRER = "advert_referrer";

    private static final String KEY_REFERRER_PENDING = "advert_referrer_pending";

    public AdSharedPrefManager(Context context) {
        super(context);
    }

    /**
     * True until a referrer has been taken.
     */
    public boolean isReferrerPending() {
        return preferences.getBoolean(KEY_REFERRER_PENDING, true);
    }

    public void setReferrerPending(boolean pending) {
        preferences.edit().putBoolean(KEY_REFERRER_PENDING, pending).apply();
    }

    /**
     * "" once the server has it.
     */
    public String getReferrer() {
        return preferences.getString(KEY_REFERRER, "");
    }

    public void saveReferrer(String referrer) {
        preferences.edit().putString(KEY_REFERRER, referrer).apply();
    }
}
