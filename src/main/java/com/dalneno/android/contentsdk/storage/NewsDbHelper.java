/*
 * Opens the "news.db" SQLite database at schema version 6, with one news_channel table. A new file
 * gets the table with every column at once; an older file is brought forward in onUpgrade, one
 * added column per version. getReadableDatabase is blocked so callers use getWritableDatabase.
 * close logs in debug builds and swallows exceptions from the base close.
 */
package com.dalneno.android.contentsdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalneno.base.android.mob.MobLog;

/**
 * 资讯数据库操作
 */

public class NewsDbHelper extends SQLiteOpenHelper {

    private Context app;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files. A new case and
     * the new column in CHANNEL_SQL must be added together.
     */
    private final static int mVersion = 6;

    public NewsDbHelper(Context app) {
        super(app, "news.db", null, mVersion);
        this.app = app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (MobLog.DEBUG) {
            MobLog.e("DBHelp", "oncreate db: news.db");
        }

        // Must already list every column that the upgrade steps add. onCreate runs only for a new
        // file, and onUpgrade is not called for that file.
        final String CHANNEL_SQL = "CREATE TABLE IF NOT EXISTS news_channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, id REAL, name TEXT, icon TEXT, orderId INTEGER, selected SELECTED, adplaces REAL, country INTEGER"
                + ", isnew INTEGER, uniqueid INTEGER, alert INTEGER, tab_type INTEGER, force_lock INTEGER)";
        db.execSQL(CHANNEL_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 逐版本升级，各 case 之间有意贯穿执行
        switch (oldVersion) {
            // Example: a version 3 file opened at version 6 enters at case 3. It falls through to
            // add tab_type, force_lock and icon, then leaves at the break after case 5.
            case 1:
                // Each guard ends the chain once the target version is reached. For example,
                // upgrading 1 to 2 adds only uniqueid.
                if (newVersion <= 1) {
                    break;
                }
                String newChannelSql = "ALTER TABLE news_channel ADD uniqueid INTEGER default 0";
                db.execSQL(newChannelSql);

                // Fills uniqueid for rows that exist at upgrade time by offsetting their id by
                // 1000000. Later inserts get the column default of 0 unless they set the column.
                final String syncUniqueSql = "UPDATE  news_channel SET uniqueid = id + 1000000";
                db.execSQL(syncUniqueSql);
            case 2:
                if (newVersion <= 2) {
                    break;
                }
                final String newChannelAlertSql = "ALTER TABLE news_channel ADD alert INTEGER default 0";
                db.execSQL(newChannelAlertSql);

            case 3:
                if (newVersion <= 3) {
                    break;
                }

                final String newChannelShowTypeSql = "ALTER TABLE news_channel ADD tab_type INTEGER default 4";
                db.execSQL(newChannelShowTypeSql);
            case 4:
                if (newVersion <= 4) {
                    break;
                }

                final String newForceLockTypeSql = "ALTER TABLE news_channel ADD force_lock INTEGER default 0";
                db.execSQL(newForceLockTypeSql);

            case 5:
                if (newVersion <= 5) {
                    break;
                }

                // This is the last step. The break after it keeps control out of the default
                // branch.
                final String newChannelIcon = "ALTER TABLE news_channel ADD icon TEXT default ''";
                db.execSQL(newChannelIcon);

                break;
            // Reached for any oldVersion outside 1 to 5. It changes no schema and only logs in
            // debug builds.
            default:
                if (MobLog.DEBUG) {
                    MobLog.d("NewsDBHelper", "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
                }
                break;
        }

    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Always throws, so every reader must call getWritableDatabase instead.
        throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
    }

    @Override
    public synchronized void close() {
        if (MobLog.DEBUG) {
            MobLog.e("NewsDBHelper", "！！！！！！你确信要怎么做吗？由于使用了单例的设计，数据连接在Application的onTerminate方法会执行关闭。");
        }
        // Exceptions from the base close are printed and not rethrown, so a caller of close never
        // sees a failure.
        try {
            super.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
