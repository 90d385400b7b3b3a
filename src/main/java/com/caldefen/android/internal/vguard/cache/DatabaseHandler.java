package com.caldefen.android.internal.vguard.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's "vguard" database: a log of tagged messages.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "vguard", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, message TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one log line. With keep false the line is dropped.
     */
    public void addLog(String tag, String message, boolean keep) {
        if (!keep) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("message", message);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("log", null, values);
    }
}
