/*
 * Keeps a log of search queries in the searchLog table and reads back the recent ones. Each public
 * method opens the database through DatabaseHelper, does its work, and closes the database in
 * finally. The methods are synchronized on the instance, so calls do not overlap.
 */
package com.selvozo.idoipo.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    private DatabaseHelper dbHelper;
    public SearchHistory(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public synchronized void addQuery(String query) {
        // Null or empty queries are dropped without touching the database.
        if (query == null || query.isEmpty()) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            // Only the text is given; id and timestamp take their column defaults.
            db.execSQL("INSERT INTO searchLog (query) VALUES (?) ", new String[]{query});
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public synchronized List<String> getRecentQueries() {
        List<String> result = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // GROUP BY makes each distinct query appear once, so searching the same text twice
            // gives one entry; at most ten rows are returned.
            Cursor cursor = db.rawQuery("SELECT query FROM searchLog GROUP BY query ORDER BY timestamp DESC LIMIT 10", null);
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Every method closes the database when done and reopens it through the helper on the
            // next call; the methods are synchronized, so one task cannot close it under another.
            db.close();
        }
        return result;
    }

    /**
     * If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * deletion back.
     */
    public synchronized void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM searchLog");
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
