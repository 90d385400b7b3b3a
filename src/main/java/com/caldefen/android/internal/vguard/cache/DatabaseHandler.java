/*
 * Keeps three SQLite tables in one database: log lines, threats stored as Gson JSON, and a queue
 * of HTTP requests. Each queued request gets its row id on insert. Requests are read back in id
 * order and removed one at a time by that id, so the id set in addHttpRequest is what
 * deleteRequest later matches. Threat records carry their row id in index, and updateThreatRecord
 * rewrites the row with that id.
 */
package com.caldefen.android.internal.vguard.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldefen.android.ThreatRecord;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's "vguard" database: a log of tagged messages, the threats found, and the requests
 * waiting to be sent to the tracking server.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final Gson GSON = new Gson();

    public DatabaseHandler(Context context) {
        // Database file named vguard at schema version 1, with no cursor factory.
        super(context, "vguard", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, message TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE threat (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
        db.execSQL("CREATE TABLE request (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, body TEXT, method INTEGER)");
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
        // Wall-clock milliseconds at the moment of insertion, not a time passed in by the caller.
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("log", null, values);
    }

    public void addHttpRequest(HttpRequest request) {
        ContentValues values = new ContentValues();
        values.put("path", request.path);
        values.put("body", request.body);
        values.put("method", request.method);
        // insert returns the new row id, or -1 when the insert fails; deleteRequest matches on
        // this id.
        request.id = getWritableDatabase().insert("request", null, values);
    }

    public List<HttpRequest> getHttpRequests() {
        List<HttpRequest> requests = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id returns requests oldest first.
        try (Cursor c = getReadableDatabase().query("request", new String[] {"id", "path", "body", "method"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                // Column indexes follow the projection array: 0 id, 1 path, 2 body, 3 method.
                HttpRequest request = new HttpRequest(c.getString(1), c.getString(2), c.getInt(3));
                request.id = c.getLong(0);
                requests.add(request);
            }
        }
        return requests;
    }

    public void deleteRequest(HttpRequest request) {
        getWritableDatabase().delete("request", "id = ?", new String[] {String.valueOf(request.id)});
    }

    /**
     * Stored threats, each kept as its JSON; the index field is the row id.
     */
    public List<ThreatRecord> getThreatRecords() {
        List<ThreatRecord> records = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("threat", new String[] {"id", "json"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                ThreatRecord record = GSON.fromJson(c.getString(1), ThreatRecord.class);
                // The row id is read with getInt, so index holds it as an int.
                record.index = c.getInt(0);
                records.add(record);
            }
        }
        return records;
    }

    public void updateThreatRecord(ThreatRecord record) {
        ContentValues values = new ContentValues();
        values.put("json", GSON.toJson(record));
        // update returns the number of rows changed; 0 means no row has this index, so the JSON
        // goes into a new row with a fresh id, and record.index is not set to that id.
        if (getWritableDatabase().update("threat", values, "id = ?", new String[] {String.valueOf(record.index)}) == 0) {
            getWritableDatabase().insert("threat", null, values);
        }
    }
}
