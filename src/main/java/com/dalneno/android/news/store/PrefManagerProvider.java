/*
 * Serves the push-related settings that PrefClient requests through ContentResolver.call, keeping
 * them in the private "news_pref" SharedPreferences. call maps each method name to a helper plus a
 * type code. On a write, a helper reads the setting name from the bundle's "key", commits
 * synchronously and returns null. On a read, it applies a fallback and returns a new Bundle with
 * the result under "value". Saved push-message ids form an append-only list stored as a size entry
 * plus one long per index. prefs is assigned in onCreate, which must run before any call.
 */
package com.dalneno.android.news.store;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性管理
 */

public class PrefManagerProvider extends ContentProvider {

    /**
     * Backing store for every value this provider serves; it stays null until onCreate runs.
     */
    private SharedPreferences prefs;

    /**
     * Type codes passed from call to the helpers, which switch on them to pick the value type; the
     * codes must stay distinct within each helper's cases.
     */
    protected static final int SAVE_MSG_PULL_CYCLE = 0;
    protected static final int GET_MSG_PULL_CYCLE = 1;
    protected static final int SAVE_MSG_SOURCE_CYCLE = 2;
    protected static final int GET_MSG_SOURCE_CYCLE = 3;
    protected static final int SAVE_PUSH_SWITCH = 4;
    protected static final int GET_PUSH_SWITCH = 5;
    protected static final int SAVE_FIRST_CHAT_PUSH_SWITCH = 6;
    protected static final int GET_FIRST_CHAT_PUSH_SWITCH = 7;
    protected static final int SAVE_PULL_MESSAGE_TIME = 8;
    protected static final int GET_PULL_MESSAGE_TIME = 9;
    protected static final int SAVE_SOURCE_MESSAGE_TIME = 10;
    protected static final int GET_SOURCE_MESSAGE_TIME = 11;
    protected static final int SAVE_LAST_PUSH_MESSAGE_TIME = 12;
    protected static final int GET_LAST_PUSH_MESSAGE_TIME = 13;
    protected static final int SAVE_PUSH_MESSAGE = 14;
    protected static final int GET_PUSH_MESSAGE = 15;
    protected static final int SAVE_PUSH_MESSAGE_DESKTOP_TIPS_TIME = 16;
    protected static final int IS_CAN_SHOW_PUSH_DESKTOP_TIPS = 17;
    protected static final int SAVE_UNREAD_PUSH_MESSAGE_COUNT = 18;
    protected static final int GET_UNREAD_PUSH_MESSAGE_COUNT = 19;
    protected static final int SAVE_STICK_PUSH_SWITCH = 20;
    protected static final int GET_STICK_PUSH_SWITCH = 21;

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences("news_pref", Context.MODE_PRIVATE);
        return false;
    }

    /**
     * The table-style operations are unsupported: delete, update, insert, query and getType return
     * 0 or null, and all data moves through call.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public Bundle call(String method, String arg, Bundle bundle) {
        // A method name not listed falls through and returns null. Save methods return null too,
        // and get methods return a Bundle holding "value".
        switch (method) {
            case "saveMsgPullCycle":
                return setPrefValue(bundle, SAVE_MSG_PULL_CYCLE);
            case "getMsgPullCycle":
                // The last argument is the fallback used when the caller sends no default_value:
                // "30" for the pull cycle and "48" for the source cycle.
                return getStringPrefWithDefault(bundle, GET_MSG_PULL_CYCLE, "30");
            case "saveMsgSourceCycle":
                return setPrefValue(bundle, SAVE_MSG_SOURCE_CYCLE);
            case "getMsgSourceCycle":
                return getStringPrefWithDefault(bundle, GET_MSG_SOURCE_CYCLE, "48");
            case "savePushSwitch":
                return setPrefValue(bundle, SAVE_PUSH_SWITCH);
            case "getPushSwitch":
                return getDefaultBoolWithDefaultCover(bundle, GET_PUSH_SWITCH, "default_value");
            case "saveFirstChatPushSwitch":
                return setPrefValue(bundle, SAVE_FIRST_CHAT_PUSH_SWITCH);
            case "getFirstChatPushSwitch":
                return getDefaultBoolWithDefaultCover(bundle, GET_FIRST_CHAT_PUSH_SWITCH, "default_value");
            case "savePullMessageTime":
                return savePrefValue(bundle, SAVE_PULL_MESSAGE_TIME);
            case "getPullMessageTime":
                return getPrefLongValue(bundle, GET_PULL_MESSAGE_TIME);
            case "saveSourceMessageTime":
                return savePrefValue(bundle, SAVE_SOURCE_MESSAGE_TIME);
            case "getSourceMessageTime":
                return getPrefLongValue(bundle, GET_SOURCE_MESSAGE_TIME);
            case "saveLastPushMessageTime":
                return savePrefValue(bundle, SAVE_LAST_PUSH_MESSAGE_TIME);
            case "getLastPushMessageTime":
                return getPrefLongValue(bundle, GET_LAST_PUSH_MESSAGE_TIME);
            case "savePushMsgBeanArray":
                return savePrefArray(bundle, SAVE_PUSH_MESSAGE);
            case "getSavedPushMsgIdArray":
                // Takes nothing from the bundle; the key is fixed inside getSavedPushMessageIds.
                return getSavedPushMessageIds();
            case "savePushMessageDesktopTipsTime":
                return setPushMessageDesktopTipsTime(bundle, SAVE_PUSH_MESSAGE_DESKTOP_TIPS_TIME);
            case "isCanShowPushDesktopTips":
                return canShowPushDesktopTips(bundle, IS_CAN_SHOW_PUSH_DESKTOP_TIPS);
            case "saveUnReadPushMessageCount":
                return saveUnreadPushMessageCount(bundle, SAVE_UNREAD_PUSH_MESSAGE_COUNT);
            case "getUnReadPushMessageCount":
                return  getUnreadPushMessageCount(bundle, GET_UNREAD_PUSH_MESSAGE_COUNT);
            case "saveStickPushSwitch":
                return setPrefValue(bundle, SAVE_STICK_PUSH_SWITCH);
            case "getStickPushSwitch":
                return getDefaultBoolWithDefaultCover(bundle, GET_STICK_PUSH_SWITCH, "default_value");
        }
        return null;
    }

    /**
     * Writes "value" as a String for the two cycle codes and as a boolean for the three switch
     * codes. Any other code writes nothing, and every path returns null.
     */
    private Bundle setPrefValue(Bundle bundle, int type) {
        String key = bundle.getString("key");
        switch (type) {
            case SAVE_MSG_PULL_CYCLE:
            case SAVE_MSG_SOURCE_CYCLE:
                String stringVal = bundle.getString("value");
                prefs.edit().putString(key, stringVal).commit();
                return null;
            case SAVE_PUSH_SWITCH:
            case SAVE_FIRST_CHAT_PUSH_SWITCH:
            case SAVE_STICK_PUSH_SWITCH:
                boolean pushSwitch = bundle.getBoolean("value");
                prefs.edit().putBoolean(key, pushSwitch).commit();
                return null;
        }
        return null;
    }

    private Bundle getStringPrefWithDefault(Bundle bundle, int type, String defValue) {
        Bundle resultBundle = null;
        String key = bundle.getString("key");
        String defVuleCover = bundle.getString("default_value");
        // A non-null default_value from the caller replaces defValue; PrefClient sends null, so
        // the fallback chosen in call applies.
        if (defVuleCover != null) defValue = defVuleCover;
        switch (type) {
            case GET_MSG_PULL_CYCLE:
            case GET_MSG_SOURCE_CYCLE:
                String stringValue = prefs.getString(key, defValue);
                int val;
                // Empty text falls back to 30 or 48 according to the code. Otherwise the text must
                // be an integer, as parseInt throws NumberFormatException on anything else; a
                // stored "15" yields 15.
                if (StringUtil.isEmpty(stringValue)) {
                    val = type == GET_MSG_PULL_CYCLE ? 30 : 48;
                } else {
                    val = Integer.parseInt(stringValue);
                }
                resultBundle = new Bundle();
                resultBundle.putInt("value", val);
                return resultBundle;
        }
        // Null for any code other than the two cycle reads.
        return resultBundle;
    }

    private Bundle getDefaultBoolWithDefaultCover(Bundle bundle, int type, String defKey) {
        Bundle boolBundle = null;
        String key = bundle.getString("key");
        // Bundle.getBoolean gives false when the caller sent nothing under defKey, so the fallback
        // would then be false rather than true.
        boolean value = bundle.getBoolean(defKey);
        boolean boolValue;
        switch (type) {
            case GET_PUSH_SWITCH:
            case GET_FIRST_CHAT_PUSH_SWITCH:
            case GET_STICK_PUSH_SWITCH:
                boolValue = prefs.getBoolean(key, value);
                boolBundle = new Bundle();
                boolBundle.putBoolean("value", boolValue);
                return boolBundle;
        }
        return boolBundle;
    }

    /**
     * Writes the long under the caller's key for the three timestamp codes; other codes write
     * nothing.
     */
    private Bundle savePrefValue(Bundle bundle, int type) {
        switch (type) {
            case SAVE_PULL_MESSAGE_TIME:
            case SAVE_SOURCE_MESSAGE_TIME:
            case SAVE_LAST_PUSH_MESSAGE_TIME:
                String key = bundle.getString("key");
                long pullValue = bundle.getLong("value");
                prefs.edit().putLong(key, pullValue).commit();
                return null;
        }
        return null;
    }

    private Bundle getPrefLongValue(Bundle bundle, int type) {
        Bundle typeBundle = null;
        switch (type) {
            case GET_PULL_MESSAGE_TIME:
            case GET_SOURCE_MESSAGE_TIME:
            case GET_LAST_PUSH_MESSAGE_TIME:
                String key = bundle.getString("key");
                // Read as an int because PrefClient puts the default with putInt. It widens to the
                // long fallback and is 0 when absent.
                int defaultValue = bundle.getInt("default_value");
                long pullValue = prefs.getLong(key, defaultValue);
                typeBundle = new Bundle();
                typeBundle.putLong("value", pullValue);

        }
        // Null if the type is not one of the three timestamp codes.
        return typeBundle;
    }

    private Bundle savePrefArray(Bundle bundle, int type) {
        switch (type) {
            case SAVE_PUSH_MESSAGE:
                String key = bundle.getString("key");
                // Unchecked cast of the deserialized list; each element must implement
                // Identifiable, because saveIds calls getId on it.
                List<? extends Identifiable> list = (List<? extends Identifiable>) bundle.getSerializable("value");
                saveIds(key, list);
                return null;
        }
        return null;
    }

    private Bundle getSavedPushMessageIds() {
        Bundle bundle;
        // Uses the fixed key SAVE_PUSH_MSG_ID, the same key PrefClient sends when saving.
        long[] ids = loadIds("SAVE_PUSH_MSG_ID");
        bundle = new Bundle();
        bundle.putLongArray("value", ids);
        return bundle;
    }


    /**
     * Appends rather than replaces: the list lives as "<key>_size" plus one long per index,
     * "<key>_0", "<key>_1" and so on. With size 2 and three messages, size becomes 5 and ids go to
     * indices 2, 3 and 4. An empty list leaves the size unchanged, and repeated ids are stored
     * again. Returns the commit result.
     */
    public boolean saveIds(String key, List<? extends Identifiable> list) {
        SharedPreferences.Editor editor = prefs.edit();
        int size = getListSize(buildSizeKey(key));

        // 再将新的进行添加
        int strListSize = list.size() + size;
        editor.putInt(buildSizeKey(key), strListSize);
        int listIndex = 0;
        for (int i = size; i < strListSize; i++) {
            // 先移除再添加
            editor.remove(buildItemKey(key, i));
            editor.putLong(buildItemKey(key, i), list.get(listIndex).getId());
            listIndex++;
        }

        return editor.commit();
    }

    /**
     * Reads indices 0 to size-1 and skips ids already collected, so stored 7, 9, 7 yields [7, 9];
     * a missing index reads as -1. List.contains makes this quadratic in the stored count.
     */
    public long[] loadIds(String key) {
        List<Long> list = new ArrayList<Long>();
        list.clear();
        int size = getListSize(buildSizeKey(key));
        for (int i = 0; i < size; i++) {
            Long l = prefs.getLong(buildItemKey(key, i), -1L);
            if (!list.contains(l)) {
                list.add(l);
            }

        }
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }


    /**
     * 0 when the list was never saved, which makes loadIds return an empty array.
     */
    private int getListSize(String key) {
        return prefs.getInt(key, 0);
    }

    private String buildSizeKey(String key) {
        return key + "_" + "size";
    }

    private String buildItemKey(String key, int index) {
        return key + "_" + index;
    }

    /**
     * Stores the long under the caller's key without consulting the type code.
     */
    private Bundle setPushMessageDesktopTipsTime(Bundle bundle, int type) {
        String key = bundle.getString("key");
        long pullValue = bundle.getLong("value");
        prefs.edit().putLong(key, pullValue).commit();
        return null;
    }

    private Bundle canShowPushDesktopTips(Bundle bundle, int type) {
        String key = bundle.getString("key");
        long defaultValue = 0L;
        long pullValue = prefs.getLong(key, defaultValue);
        Bundle typeBundle = new Bundle();
        long currentTime = System.currentTimeMillis();
        // True once at least 24 hours (86,400,000 ms, which fits in an int) have passed since the
        // stored time. Stored t with now at t+86,400,000 is not below the limit, so the result is
        // true. With nothing stored the base is 0, so the result is also true.
        typeBundle.putBoolean("value", !(currentTime - pullValue < (1000 * 60 * 60 * 24)));
        return typeBundle;
    }

    private Bundle saveUnreadPushMessageCount(Bundle bundle, int type) {
        String key = bundle.getString("key");
        int pullValue = bundle.getInt("value");
        prefs.edit().putInt(key, pullValue).commit();
        return null;
    }

    private Bundle getUnreadPushMessageCount(Bundle bundle, int type) {
        String key = bundle.getString("key");
        int defaultValue = 0;
        // 0 when no count has been saved.
        int pullValue = prefs.getInt(key, defaultValue);
        Bundle typeBundle = new Bundle();
        typeBundle.putInt("value", pullValue);
        return typeBundle;
    }

}
