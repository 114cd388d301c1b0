package com.dalneno.android.contentsdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalneno.android.contentsdk.bean.NewsChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel table news_channel of news.db (made by NewsDbHelper): the home channels of the user's
 * list (selected 1) and of the other list (selected 0) in the user's order, the video channels, and
 * each channel's "new" and alert marks. Selections are SQL conditions with "?" for the values.
 */
public class ChannelDAO {

    private static final String TABLE = "news_channel";

    private final NewsDbHelper dbHelper;

    public ChannelDAO(Context context) {
        dbHelper = new NewsDbHelper(context);
    }

    /**
     * The rows that match, in their order (orderId), each as column name to value; numbers are
     * given as whole numbers ("100920", not "100920.0"), so that they parse as ints.
     */
    public List<Map<String, String>> query(String selection, String[] selectionArgs) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Cursor cursor = dbHelper.getWritableDatabase().query(TABLE, null, selection, selectionArgs,
                null, null, "orderId");
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int type = cursor.getType(i);
                    boolean number = type == Cursor.FIELD_TYPE_INTEGER || type == Cursor.FIELD_TYPE_FLOAT;
                    row.put(cursor.getColumnName(i), number ? String.valueOf(cursor.getLong(i)) : cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public int count(String selection, String[] selectionArgs) {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getWritableDatabase(), TABLE, selection, selectionArgs);
    }

    /**
     * Adds the channel as a new row.
     */
    public void save(NewsChannel channel) {
        dbHelper.getWritableDatabase().insert(TABLE, null, toValues(channel));
    }

    /**
     * Writes the channel's values into the rows that match.
     */
    public void update(NewsChannel channel, String selection, String[] selectionArgs) {
        dbHelper.getWritableDatabase().update(TABLE, toValues(channel), selection, selectionArgs);
    }

    public void delete(String selection, String[] selectionArgs) {
        dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    public void deleteAll() {
        delete(null, null);
    }

    private static ContentValues toValues(NewsChannel channel) {
        ContentValues values = new ContentValues();
        values.put("id", channel.getChannelId());
        values.put("name", channel.getName());
        values.put("icon", channel.getIconUrl());
        values.put("orderId", channel.getOrderId());
        values.put("selected", channel.getSelected());
        values.put("adplaces", channel.getAdPlaces());
        values.put("country", channel.getCountry());
        values.put("isnew", channel.getIsNewTag());
        values.put("uniqueid", channel.getUniqueId());
        values.put("alert", channel.getAlert());
        values.put("tab_type", channel.getTabType());
        values.put("force_lock", channel.getForceLock());
        return values;
    }
}
