/*
 * Keeps one lazily opened SQLiteOpenHelper for the current chat user and reads and writes the
 * user_cache table through it. Every public method is synchronized on the single instance, so a
 * read, a batch save and closeDB never interleave. getHelper is called only from inside those
 * methods and builds the helper from the name DemoHelper holds at that moment. After closeDB, the
 * next read or save opens a file named for whoever is then the current user, so setCurrentUserName
 * has to come before that first access.
 */
package com.hyphenate.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.cache.UserCacheInfo;

import java.util.List;

/**
 * The chat database, one per chat user ("<user>_demo.db"), which holds the user cache. It opens
 * on first use for the current chat user (DemoHelper) and is closed before a login and after a
 * logout, so that the next user opens their own.
 */
public class DemoDBManager {
    private static final String TABLE_USER_CACHE = "user_cache";
    /**
     * The column order here fixes the cursor indexes in getUserCacheInfo (0 userId, 1 avatarUrl, 2
     * nickName, 3 expiredDate) and the keys written in saveUserCacheInfos.
     */
    private static final String[] USER_CACHE_COLUMNS = {"userId", "avatarUrl", "nickName", "expiredDate"};

    private static DemoDBManager dbMgr = new DemoDBManager();
    private DbOpenHelper dbHelper;

    private DemoDBManager() {
    }

    public static DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * Looks the user up by primary key, so at most one row can match: the first row is the answer,
     * and an empty cursor gives null.
     */
    public synchronized UserCacheInfo getUserCacheInfo(String userId) {
        Cursor cursor = getHelper().getReadableDatabase().query(TABLE_USER_CACHE, USER_CACHE_COLUMNS,
                "userId = ?", new String[]{userId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new UserCacheInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3));
        } finally {
            // Closed in finally, so the cursor is released on the null return as well as on the
            // found path.
            cursor.close();
        }
    }

    public synchronized void saveUserCacheInfos(List<UserCacheInfo> infos) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // One transaction for the whole batch: if any replace throws, endTransaction runs without
        // setTransactionSuccessful and none of the entries are kept.
        db.beginTransaction();
        try {
            for (UserCacheInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put(USER_CACHE_COLUMNS[0], info.getUserId());
                values.put(USER_CACHE_COLUMNS[1], info.getAvatarUrl());
                values.put(USER_CACHE_COLUMNS[2], info.getNickName());
                values.put(USER_CACHE_COLUMNS[3], info.getExpiredDate());
                // replace is SQLite INSERT OR REPLACE; with userId as PRIMARY KEY, a new entry
                // overwrites the stored one, and two entries for the same user in one batch leave
                // the later one.
                db.replace(TABLE_USER_CACHE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A second call finds dbHelper null and does nothing; clearing the field makes getHelper open
     * a fresh file on the next use.
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    private DbOpenHelper getHelper() {
        if (dbHelper == null) {
            // For a current user "u1" this opens "u1_demo.db"; with no name set, string
            // concatenation gives "null_demo.db".
            dbHelper = new DbOpenHelper(DemoApplication.getInstance(), DemoHelper.getInstance().getCurrentUsernName() + "_demo.db");
        }
        return dbHelper;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            // Version 1 with an empty onUpgrade: onCreate makes the table the first time a given
            // file is opened.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_USER_CACHE + " (userId TEXT PRIMARY KEY, avatarUrl TEXT, "
                    + "nickName TEXT, expiredDate INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
