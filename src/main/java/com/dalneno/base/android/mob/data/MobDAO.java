/*
 * Opens the app's SQLite store at version 1, which creates no schema of its own, and can empty all
 * its tables. The clear method first reads every table name and closes the cursor, then deletes
 * the rows of each table inside one transaction, so a failure part-way rolls back and leaves every
 * table as it was.
 */
package com.dalneno.base.android.mob.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalneno.base.android.mob.AMApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's local store, the database mob.db.
 */
public class MobDAO extends SQLiteOpenHelper {

    public MobDAO(AMApplication application) {
        super(application, "mob.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes the rows of every table of the store; the tables stay, and so do SQLite's and
     * Android's own.
     */
    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        List<String> tables = new ArrayList<String>();
        // Leaves out SQLite's internal tables and Android's locale table, which clearing would
        // break.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name != ?",
                new String[]{"table", "sqlite_%", "android_metadata"});
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        // The names are collected first so the cursor is closed before any row is deleted.
        db.beginTransaction();
        try {
            for (String table : tables) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
