/*
 * Reads and writes content settings in a private SharedPreferences file named "news_pref". It
 * holds cloud config text, flags and counters, the current and the pending country, an activity
 * id, main activity items stored as JSON, and user guide lines joined into one string. Every
 * setter opens an editor and calls commit, which writes synchronously before returning. Every
 * getter supplies its own default for a missing key.
 */
package com.dalneno.android.contentsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.json.ActionInfoParser;
import com.dalneno.base.android.mob.data.SharedPrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地缓存的操作类
 */
public class ContentPrefs extends SharedPrefManager {

    /**
     * Opened once in the constructor. Every read and write in this class goes to this file.
     */
    private SharedPreferences prefs;

    public ContentPrefs(Context context) {
        super(context);
        prefs = context.getSharedPreferences("news_pref", Context.MODE_PRIVATE);
    }

    public void saveCloudConfig(String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cloud_config", val);
        editor.commit();
    }

    /**
     * Returns null when no config has been saved yet.
     */
    public String getCloudConfig() {
        return prefs.getString("cloud_config", null);
    }


    /**
     * Accepts any key in the same file, so it can overwrite a value a typed setter uses, for
     * example "cloud_config".
     */
    public void putString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * True for any key written by this class, including keys that hold empty strings.
     */
    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public void setHasNewChannel(boolean hasNewChannel) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HAS_NEW_CHANNEL", hasNewChannel);
        editor.commit();
    }

    /**
     * Defaults to false until setHasNewChannel stores a value.
     */
    public boolean hasNewChannel() {
        return prefs.getBoolean("HAS_NEW_CHANNEL", false);
    }


    public void setTextOrImagePattern(boolean hasTextOrImagePattern) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("text_or_image_pattern", hasTextOrImagePattern);
        editor.commit();
    }

    public boolean isTextOrImagePattern() {
        // Defaults to false when the flag was never set.
        return prefs.getBoolean("text_or_image_pattern", false);
    }

    public void setUpdateAlertVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("UPDATE_ALERT_VERSION_KEY", version);
        editor.commit();
    }


    public int getUpdateAlertVersion(Context context) {
        // Returns -1 when no version has been stored.
        return prefs.getInt("UPDATE_ALERT_VERSION_KEY", -1);
    }


    public void setLoggerCreateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("logger_create_time", time);
        editor.commit();
    }

    public long getLoggerCreateTime() {
        // Returns 0 until a creation time is set.
        return prefs.getLong("logger_create_time", 0);
    }

    /**
     * 保存当前的国家信息
     */
    public void saveCurrentCountry(CountryInfo countryInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        // All three fields go into one editor and one commit, so the code, language and name are
        // saved together.
        editor.putString("share_pref_current_country_code", countryInfo.getCountryCode());
        editor.putString("share_pref_current_language", countryInfo.getLanguage());
        editor.putString("share_pref_current_country_name", countryInfo.getName());
        editor.commit();
    }

    /**
     * 获取当前的国家信息
     */
    public CountryInfo getCurrentCountry() {
        CountryInfo countryInfo = new CountryInfo();
        // Missing keys read as empty strings, so the result is never null. The id is not stored:
        // it is recomputed from the country code's String.hashCode, so equal codes always give
        // equal ids.
        countryInfo.setCountryCode(prefs.getString("share_pref_current_country_code", ""));
        countryInfo.setLanguage(prefs.getString("share_pref_current_language", ""));
        countryInfo.setName(prefs.getString("share_pref_current_country_name", ""));
        countryInfo.setId(countryInfo.getCountryCode().hashCode());
        return countryInfo;
    }

    /**
     * 获取正在更新的国家信息
     */
    public CountryInfo getUpdateCountry() {
        CountryInfo countryInfo = new CountryInfo();
        // Reads the update keys rather than the current ones. After clearUpdateCountry it returns
        // an object with empty fields, not null.
        countryInfo.setCountryCode(prefs.getString("share_pref_update_country_code", ""));
        countryInfo.setLanguage(prefs.getString("share_pref_update_language", ""));
        countryInfo.setName(prefs.getString("share_pref_update_country_name", ""));
        countryInfo.setId(countryInfo.getCountryCode().hashCode());
        return countryInfo;
    }

    /**
     * 清空正在更新的国家信息
     */
    public void clearUpdateCountry() {
        SharedPreferences.Editor editor = prefs.edit();
        // Writes empty strings instead of removing the keys, so hasKey still reports these keys as
        // present.
        editor.putString("share_pref_update_country_code", "");
        editor.putString("share_pref_update_language", "");
        editor.putString("share_pref_update_country_name", "");
        editor.commit();
    }

    /**
     * 保存正在更新的国家信息
     */
    public void saveUpdateCountry(CountryInfo countryInfo) {
        SharedPreferences.Editor editor = prefs.edit();
        // Uses the same three update keys that getUpdateCountry and clearUpdateCountry read and
        // reset.
        editor.putString("share_pref_update_country_code", countryInfo.getCountryCode());
        editor.putString("share_pref_update_language", countryInfo.getLanguage());
        editor.putString("share_pref_update_country_name", countryInfo.getName());
        editor.commit();
    }

    public void setActivityId(String activityId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("activity_id", activityId);
        editor.commit();
    }

    public void setShowDetailShareTutorialCount(int count) {

        SharedPreferences.Editor editor = prefs.edit();
        // The key string, including its trailing space, must match getShowDetailShareTutorialCount
        // exactly, or the count will read as its default.
        editor.putInt("show_detail_share_tutorial_count ", count);
        editor.commit();
    }

    public int getShowDetailShareTutorialCount() {
        // Returns 0 until a count has been stored under the same key.
        return prefs.getInt("show_detail_share_tutorial_count ", 0);
    }

    public List<ActivityItem> getMainActivities() {
        // Returns the list that ActionInfoParser.parseList builds from the JSON written by
        // addMainActivity, including whatever it returns when no value is stored.
        List<ActivityItem> activityItems = ActionInfoParser.parseList(prefs.getString("share_show_main_activities_ids", null));
        return activityItems;
    }

    public void addMainActivity(ActivityItem traceInfo) {
        // Read, extend, write: the stored list is parsed, the item is appended and the whole list
        // is serialized back. A null parse starts a new list, and no duplicate check is made.
        List<ActivityItem> activityItems = ActionInfoParser.parseList(prefs.getString("share_show_main_activities_ids", null));
        if (activityItems == null) {
            activityItems = new ArrayList<>();
        }
        activityItems.add(traceInfo);
        String list_json = ActionInfoParser.toJson(activityItems);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("share_show_main_activities_ids", list_json);
        editor.commit();
    }

    public List<String> getUserGuideLines() {
        List<String> guildLines = new ArrayList<>();
        // The stored form is one "_#_"-joined string. An empty or missing value returns an empty
        // list.
        String lines = prefs.getString("share_show_user_guide_line_info", null);
        if (TextUtils.isEmpty(lines)) {
            return guildLines;
        }

        // Example: "_#_a_#_b_#_a" splits into "", "a", "b" and "a". The empty piece is skipped and
        // the repeated "a" is kept once, giving [a, b].
        List<String> guildList = Arrays.asList(new String(lines).split("_#_"));
        for (String guildInfo : guildList) {
            if (!TextUtils.isEmpty(guildInfo)) {
                if (!guildLines.contains(guildInfo)) {
                    guildLines.add(guildInfo);
                }
            }
        }

        return guildLines;
    }

    public void addUserGuideLine(String guild) {
        // The new line is added to the parsed list, and duplicates are then removed while the
        // string is rebuilt.
        List<String> guildLines = getUserGuideLines();
        guildLines.add(guild);
        StringBuilder guilds = new StringBuilder();
        for (String currentLine : guildLines) {
            // Appends a line only if it is not yet a whole segment. Wrapping both sides in "_#_"
            // stops "ab" from matching inside "abc". Example: [a, b] plus "a" gives "_#_a_#_b".
            if (!(guilds.toString() + "_#_").contains("_#_" + currentLine + "_#_")) {
                guilds.append("_#_");
                guilds.append(currentLine);
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("share_show_user_guide_line_info", guilds.toString());
        editor.commit();
    }

    public String getActivityId() {
        // Returns an empty string when no activity id has been set.
        return prefs.getString("activity_id", "");
    }

}
