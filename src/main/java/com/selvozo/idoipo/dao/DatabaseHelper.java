/*
 * Creates the local SQLite database that the DAO classes share, with tables for cached user
 * profiles, search queries and notifications.
 */
package com.selvozo.idoipo.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "idoipo";
    private static int DB_VERSION = 1;
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userInfo (userid INTEGER PRIMARY KEY AUTOINCREMENT, nickname text, truename text, mobile text, email text, type INTEGER, gender INTEGER, headimg text )");
        // SQLite fills timestamp on insert, and SearchHistory relies on this because it inserts
        // only the query text.
        db.execSQL("CREATE TABLE searchLog (id INTEGER PRIMARY KEY AUTOINCREMENT, query text, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)");
        db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title text, content text, activity text, notificationActionType INTEGER, update_time text)");
    }

    /**
     * SQLiteOpenHelper calls this only when DB_VERSION is higher than the version stored in an
     * existing database file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
