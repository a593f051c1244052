/*
 * SQLite helper that keeps search keywords in one table. Its autoincrement _id records the insert
 * order, and reads sort by it descending so the latest insert comes first. addHistory always
 * inserts a new row, so one keyword can be stored many times. deleteHistory then removes every
 * copy of that keyword.
 */
package com.evnera.charger.dialog.searchbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The keywords searched before, newest first.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "history";

    public HistoryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id rising and never reuses a deleted id, so ordering by _id stays
        // equal to insert order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<String> getHistory() {
        ArrayList<String> keywords = new ArrayList<>();
        // Rows inserted as "a", "b", "a" get ids 1, 2 and 3, so the result is ["a", "b", "a"]. An
        // empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"keyword"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            keywords.add(cursor.getString(0));
        }
        cursor.close();
        return keywords;
    }

    public void addHistory(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteHistory(String keyword) {
        // The bound argument matches every row with exactly this keyword, so all duplicates go at
        // once.
        getWritableDatabase().delete(TABLE, "keyword = ?", new String[]{keyword});
    }

    public void clearHistory() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
