/*
 * Gives the app typed getters and setters for its settings, kept in two stores. Push-related
 * values are packed into a Bundle with a "key" entry and sent through ContentResolver.call to
 * providerUri. Those values are switches, pull cycles, timestamps, saved message ids, the desktop
 * tip time and the unread count. The method names match the cases PrefManagerProvider.call
 * switches on, and results come back under "value" in the returned Bundle. Every other setting is
 * read and written directly on the inherited preferences field, each write committed
 * synchronously. The two groups use separate key strings.
 */
package com.dalneno.android.news.store;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.android.busybox.pref.BasePrefManager;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.Identifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrefClient extends BasePrefManager {

    private Uri providerUri;
    private NewsApplication app;

    public PrefClient(AMApplication baseApplication) {
        super(baseApplication);
        // The cast requires the passed application to be a NewsApplication, else
        // ClassCastException; only its content resolver is used afterwards.
        app = (NewsApplication) baseApplication;
        providerUri = Uri.parse(String.format(Locale.ENGLISH, "content://%s.provider", baseApplication.getPackageName()));
    }

    /**
     * 保存新闻定时推送开关 设置
     */
    public void setPushSwitch(boolean isEnable) {
        Bundle bundle = new Bundle();
        // The provider stores the boolean under this "key" entry, so the string must match the one
        // getPushSwitch sends.
        bundle.putString("key", "push_switch");
        bundle.putBoolean("value", isEnable);
        app.getContentResolver().call(providerUri, "savePushSwitch", null, bundle);
    }

    /**
     * 获取新闻定时推送开关 设置
     */
    public boolean getPushSwitch() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "push_switch");
        // The provider hands this to prefs.getBoolean as the fallback, so the switch reads true
        // until a value has been saved.
        bundle.putBoolean("default_value", true);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getPushSwitch", null, bundle);
        // Requires the provider to return a Bundle, which it does for the method names it matches;
        // the name above must equal a case in PrefManagerProvider.call.
        return resultBundle.getBoolean("value");
    }

    /**
     * 保存首聊常驻推送开关 设置
     */
    public void setFirstChatPushSwitch(boolean isEnable) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "first_chat_push_switch");
        bundle.putBoolean("value", isEnable);
        app.getContentResolver().call(providerUri, "saveFirstChatPushSwitch", null, bundle);
    }

    /**
     * 获取首聊常驻推送开关 设置
     */
    public boolean getFirstChatPushSwitch() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "first_chat_push_switch");
        bundle.putBoolean("default_value", true);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getFirstChatPushSwitch", null, bundle);
        return resultBundle.getBoolean("value");
    }

    /**
     * Same round trip as the other two switches under "stick_push_switch"; getStickPushSwitch also
     * defaults to true.
     */
    public void setStickPushSwitch(boolean isEnable) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "stick_push_switch");
        bundle.putBoolean("value", isEnable);
        app.getContentResolver().call(providerUri, "saveStickPushSwitch", null, bundle);
    }

    public boolean getStickPushSwitch() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "stick_push_switch");
        bundle.putBoolean("default_value", true);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getStickPushSwitch", null, bundle);
        return resultBundle.getBoolean("value");
    }

    /**
     * The cycle travels and is stored as a String, and the provider parses it back to an int on
     * read, so only numeric text reads back without a NumberFormatException.
     */
    public void setMsgPullCycle(String cycle) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "PULL_MESSAGE_CYCLE");
        bundle.putString("value", cycle);
        app.getContentResolver().call(providerUri, "saveMsgPullCycle", null, bundle);
    }

    public int getMsgPullCycle() {
        // A null default leaves the provider's own fallback "30" in effect: nothing saved gives
        // 30, a saved "15" gives 15.
        String defaultValue = null;
        Bundle bundle = new Bundle();
        bundle.putString("key", "PULL_MESSAGE_CYCLE");
        bundle.putString("default_value", defaultValue);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getMsgPullCycle", null, bundle);
        return resultBundle.getInt("value");
    }

    public void setMsgSourceCycle(String cycle) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SCOURCE_MESSAGE_CYCLE");
        bundle.putString("value", cycle);
        app.getContentResolver().call(providerUri, "saveMsgSourceCycle", null, bundle);
    }

    public int getMsgSourceCycle() {
        // As with the pull cycle, null keeps the provider fallback, here "48", so an unsaved
        // source cycle reads 48.
        String defaultVale = null;
        Bundle bundle = new Bundle();
        bundle.putString("key", "SCOURCE_MESSAGE_CYCLE");
        bundle.putString("default_value", defaultVale);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getMsgSourceCycle", null, bundle);
        return resultBundle.getInt("value");
    }

    public void setPullMessageTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "PULL_MESSAGE_TIME");
        bundle.putLong("value", time);
        app.getContentResolver().call(providerUri, "savePullMessageTime", null, bundle);
    }

    public long getPullMessageTime() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "PULL_MESSAGE_TIME");
        // Put as an int because the provider reads the default with getInt before widening it to
        // the long fallback; a time never saved reads 0.
        bundle.putInt("default_value", 0);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getPullMessageTime", null, bundle);
        return resultBundle.getLong("value");

    }

    public void setSourceMessageTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SCOURCE_MESSAGE_TIME");
        bundle.putLong("value", time);
        app.getContentResolver().call(providerUri, "saveSourceMessageTime", null, bundle);
    }

    public long getSourceMessageTime() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SCOURCE_MESSAGE_TIME");
        bundle.putInt("default_value", 0);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getSourceMessageTime", null, bundle);
        return resultBundle.getLong("value");
    }

    public void setLastPushMessageTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "LAST_PUSH_TIME");
        bundle.putLong("value", time);
        app.getContentResolver().call(providerUri, "saveLastPushMessageTime", null, bundle);
    }

    public long getLastPushMessageTime() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "LAST_PUSH_TIME");
        bundle.putInt("default_value", 0);
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getLastPushMessageTime", null, bundle);
        return resultBundle.getLong("value");
    }

    public void savePushMessage(Identifiable message) {
        // An ArrayList is Serializable, so the single message passes the cast in savePushMessages.
        List<Identifiable> list = new ArrayList<>();
        list.add(message);
        savePushMessages(list);
    }

    /**
     * The provider appends these messages' ids to those already saved under SAVE_PUSH_MSG_ID; it
     * neither replaces them nor drops repeats.
     */
    public void savePushMessages(List<? extends Identifiable> list) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SAVE_PUSH_MSG_ID");
        // Callers must pass a Serializable List implementation, or this cast throws
        // ClassCastException.
        bundle.putSerializable("value", (Serializable) list);
        app.getContentResolver().call(providerUri, "savePushMsgBeanArray", null, bundle);
    }

    public List<Long> getSavedPushMessageIds() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SAVE_PUSH_MSG_ID");
        // The provider ignores this key and always loads SAVE_PUSH_MSG_ID. It returns each id
        // once, in first-saved order, with -1 for an index that has no stored entry.
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getSavedPushMsgIdArray", null, bundle);
        long[] longArray = resultBundle.getLongArray("value");
        List<Long> list = new ArrayList<>();
        // Boxes each id into a new mutable list, which is empty when nothing was saved.
        for (long cursor : longArray) {
            list.add(cursor);
        }
        return list;
    }

    /**
     * canShowPushDesktopTips compares this value against System.currentTimeMillis, so pass a time
     * on that clock, in milliseconds.
     */
    public void setPushMessageDesktopTipsTime(long time) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SAVE_PUSH_MSG_DESKTOP_TIPS");
        bundle.putLong("value", time);
        app.getContentResolver().call(providerUri, "savePushMessageDesktopTipsTime", null, bundle);
    }

    public boolean canShowPushDesktopTips() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SAVE_PUSH_MSG_DESKTOP_TIPS");
        Bundle resultBundle = app.getContentResolver().call(providerUri, "isCanShowPushDesktopTips", null, bundle);
        // True means the tip may be shown; the provider works out the 24-hour rule from the time
        // saved by setPushMessageDesktopTipsTime.
        return resultBundle.getBoolean("value");
    }

    public void setUnreadPushMessageCount(int count) {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SAVE_UNREAD_PUSH_MSG_COUNT");
        bundle.putInt("value", count);
        app.getContentResolver().call(providerUri, "saveUnReadPushMessageCount", null, bundle);
    }

    public int getUnreadPushMessageCount() {
        Bundle bundle = new Bundle();
        bundle.putString("key", "SAVE_UNREAD_PUSH_MSG_COUNT");
        // Reads back 0 when no count has been saved.
        Bundle resultBundle = app.getContentResolver().call(providerUri, "getUnReadPushMessageCount", null, bundle);
        return resultBundle.getInt("value");
    }

    /**
     * 是否隐藏了功能条中的国家地区按钮
     *
     * @return true - 隐藏了 false - 没有隐藏
     */
    public boolean isHideCountryBtn() {
        return preferences.getBoolean("hide_country_btn", false);
    }

    /**
     * 切换功能条中的国家地区按钮状态
     */
    public void toggleHideCountryBtn() {
        // Reads and then writes, so each call flips the flag: false becomes true and true becomes
        // false.
        boolean isHiden = preferences.getBoolean("hide_country_btn", false);
        preferences.edit().putBoolean("hide_country_btn", !isHiden).commit();
    }

    public String getStringPref(String key) {
        // Returns "" rather than null for a missing key; it fits only keys stored as strings, such
        // as pair_first and pair_second.
        return preferences.getString(key, "");
    }

    public String getSystemInformsLastId() {
        // The id is kept as a String and reads "0" before anything has been stored.
        return preferences.getString("system_informs_last_id", "0");
    }

    public void setSystemInformsLastId(String newsId) {
        preferences.edit().putString("system_informs_last_id", newsId).commit();
    }

    public boolean isNotificationEnable() {
        // Both notification flags default to true, so notifications count as enabled until a
        // setter stores false.
        return preferences.getBoolean("is_notification_enable", true);
    }

    public void setNotificationEnable(boolean isEnable) {
        preferences.edit().putBoolean("is_notification_enable", isEnable).commit();
    }

    public boolean isChatNotificationEnable() {
        return preferences.getBoolean("is_chat_notification_enable", true);
    }

    public void setChatNotificationEnable(boolean isEnable) {
        preferences.edit().putBoolean("is_chat_notification_enable", isEnable).commit();
    }

    public void saveCountedValue(String key, String date, int value) {
        // Packs both parts into one string, e.g. date d1 and value 5 give "d1:5"; loadCountedValue
        // splits on ':' to read it back.
        preferences.edit().putString(key, date + ":" + value).commit();
    }

    /**
     * Returns the count only when the stored date equals the given one. With "d1:5" stored, date
     * d1 gives 5. Date d2, or nothing stored, gives 0 and rewrites the entry as "d2:0", so the
     * count restarts for each new date.
     */
    public int loadCountedValue(String key, String date) {
        int res = 0;
        String data = preferences.getString(key, "");
        String[] values;
        if (!TextUtils.isEmpty(data)) {
            values = data.split(":");
            if (values[0].equals(date)) {
                // The part after the colon must be numeric, or Integer.valueOf throws
                // NumberFormatException.
                res = Integer.valueOf(values[1]);
            } else {
                saveCountedValue(key, date, 0);
            }
        } else {
            saveCountedValue(key, date, 0);
        }
        return res;
    }

    public boolean isShowNewUserDialog() {
        // False until markNewUserDialogShown stores true; no method here sets it back to false.
        // The login flag below follows the same one-way pattern.
        return preferences.getBoolean("pref_show_new_user_dialog", false);
    }

    public void markNewUserDialogShown() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_show_new_user_dialog", true);
        editor.commit();
    }

    public boolean isHaveLogin() {
        return preferences.getBoolean("pref_have_login", false);
    }

    public void markHaveLogin() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("pref_have_login", true);
        editor.commit();
    }

    /**
     * 标记画廊下拉引导
     */
    public void markGalleryPulldownGuideShown() {
        preferences.edit()
                .putBoolean("pref_show_grallery_pulldown_guide", true)
                .commit();
    }

    /**
     * 画廊下拉引导是否已展示
     */
    public boolean isGalleryPulldownGuideShown() {
        return preferences.getBoolean("pref_show_grallery_pulldown_guide", false);
    }

    public void setShowToLoginGuide(boolean b) {
        // Unlike the mark methods, this setter can clear the flag as well as set it; the default
        // is false.
        preferences.edit().putBoolean("pref_show_to_login_guide", b).commit();
    }

    public boolean isShowToLoginGuide() {
        return preferences.getBoolean("pref_show_to_login_guide", false);
    }

    public void markInviteApprenticeRedFlag() {
        // Set-only: nothing in this class clears the flag once it is marked.
        preferences.edit()
                .putBoolean("invite_apprentice_red_flag", true)
                .commit();
    }

    public boolean isInviteApprenticeRedFlag() {
        return preferences.getBoolean("invite_apprentice_red_flag", false);
    }

    /**
     * True until setFirstFavouriteDone has run, i.e. until the user's first favourite was saved.
     */
    public boolean isFirstFavourite() {
        return preferences.getBoolean("pref_first_favourite", true);
    }

    public void setFirstFavouriteDone() {
        preferences.edit().putBoolean("pref_first_favourite", false).commit();
    }

    /**
     * The URL and the script content are stored under separate keys with no link between them, and
     * both read "" until set.
     */
    public void setMarketJsOriginalUrl(String originalUrl) {
        preferences.edit().putString("market_js_original_url", originalUrl).commit();
    }

    public String getMarketJsOriginalUrl() {
        return preferences.getString("market_js_original_url", "");
    }

    public void setMarketJsContent(String marketJs) {
        preferences.edit().putString("market_js_content", marketJs).commit();
    }

    public String getMarketJsContent() {
        return preferences.getString("market_js_content", "");
    }

    /**
     * Set when the user's country changes: the cloud config reports a new one, or the user picks one.
     */
    public void setCountryNeedUpdate(boolean needUpdate) {
        preferences.edit().putBoolean("country_need_update", needUpdate).commit();
    }

    /**
     * The two parts of a "first_second" setting pair (SharedPrefPairHandler), read back with
     * getStringPref("pair_first") and getStringPref("pair_second").
     */
    public void savePairFirst(String first) {
        preferences.edit().putString("pair_first", first).commit();
    }

    public void savePairSecond(String second) {
        preferences.edit().putString("pair_second", second).commit();
    }

    public void setAppRunning(boolean running) {
        preferences.edit().putBoolean("app_running", running).commit();
    }

    /**
     * Records when the user last left the app through its exit path.
     */
    public void onAppExit() {
        // Saves the exit moment as epoch milliseconds under app_exit_time.
        preferences.edit().putLong("app_exit_time", System.currentTimeMillis()).commit();
    }
}
