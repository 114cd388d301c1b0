package com.dalneno.android.busybox.prefs;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.data.SharedPrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad settings: the Google advertising id, and the splash ad kept for the next start with the
 * local path of its picture.
 */
public class ADSharedPrefManager extends SharedPrefManager {

    private static final String KEY_GOOGLE_AD_ID = "google_advert_id";

    private static final String KEY_SPREAD_AD = "spread_ad";

    private static final String KEY_SPREAD_AD_PICTURE = "spread_ad_picture";

    public ADSharedPrefManager(AMApplication application) {
        super(application);
    }

    /**
     * The advertising id last read from Google Play services, or null.
     */
    public String getGoogleAdvertId() {
        return preferences.getString(KEY_GOOGLE_AD_ID, null);
    }

    public void saveGoogleAdId(String googleAdvertId) {
        preferences.edit().putString(KEY_GOOGLE_AD_ID, googleAdvertId).apply();
    }

    /**
     * Keeps the splash ad's texts and image addresses as JSON:
     * {"title","desc","icon","screenshots":[src]}.
     */
    public void saveSpreadAd(NativeAd nativeAd) {
        try {
            JSONArray screenshots = new JSONArray();
            for (ScreenshotBean screenshot : nativeAd.getScreenshots()) {
                screenshots.put(screenshot.getSrc());
            }
            JSONObject json = new JSONObject();
            json.put("title", nativeAd.getTitle());
            json.put("desc", nativeAd.getDesc());
            json.put("icon", nativeAd.getIcon() != null ? nativeAd.getIcon().getSrc() : null);
            json.put("screenshots", screenshots);
            preferences.edit().putString(KEY_SPREAD_AD, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local path of the splash ad's picture; "" when it could not be downloaded.
     */
    public void saveSpreadAdPicture(String path) {
        preferences.edit().putString(KEY_SPREAD_AD_PICTURE, path).apply();
    }
}
