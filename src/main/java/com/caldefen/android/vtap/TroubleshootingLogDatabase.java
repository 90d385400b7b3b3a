/*
 * Stores troubleshooting log lines in a SQLite table, optionally encrypted with VGuard's customer
 * key, plus a single device string in a second table. Each read or write method is synchronized,
 * opens and closes its own database handle, and swallows any exception, so a failed write is lost.
 * Log sessions begin with marker rows whose text is the MAIN or SUB start tag. deleteSubLog and
 * clearOldLogs trim the table by locating those markers through their ids.
 */
package com.caldefen.android.vtap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.caldefen.android.vguard.VGuard;

public class TroubleshootingLogDatabase extends SQLiteOpenHelper {

    public static final String TABLE_LOGS = "vtaplogs";

    public static final String TABLE_ENV = "vtapenv";

    public static final String KEY_LOG_ID = "id";

    public static final String KEY_LOG_TS_ID = "troubleshooting_id";

    public static final String KEY_LOG_SDK_VER = "sdkVer";

    public static final String KEY_LOG_LOG = "log";

    public static final String KEY_LOG_OS = "osVer";

    public static final String KEY_LOG_TIMESTAMP = "timestamp";

    public static final String KEY_LOG_DEVICE = "device";

    public static final String MAIN_LOG_TAG = "MAIN";

    public static final String SUB_LOG_TAG = "SUB";

    public static final String LOG_TAG_PREFIX = "---VTAP ";

    public static final String LOG_TAG_SUFFIX_START = " LOG START---";

    private static final String DATABASE_NAME = "vtap";

    private static final int DATABASE_VERSION = 1;

    private Context context;

    public TroubleshootingLogDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is an INTEGER PRIMARY KEY, so each new row gets an id above the current largest.
        // The trimming queries rely on id order matching insertion order.
        String CREATE_LOGS_TABLE = "CREATE TABLE " + TABLE_LOGS + "("
                + KEY_LOG_ID + " INTEGER PRIMARY KEY,"
                + KEY_LOG_TS_ID + " TEXT,"
                + KEY_LOG_OS + " TEXT,"
                + KEY_LOG_SDK_VER + " TEXT,"
                + KEY_LOG_LOG + " TEXT,"
                + KEY_LOG_TIMESTAMP  + " DATETIME DEFAULT CURRENT_TIMESTAMP"+ ")";
        db.execSQL(CREATE_LOGS_TABLE);

        String CREATE_ENV_TABLE = "CREATE TABLE " + TABLE_ENV + "("
                + KEY_LOG_DEVICE + " TEXT" + ")";
        db.execSQL(CREATE_ENV_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables, discarding stored logs and the saved device.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENV);

        onCreate(db);
    }

    /**
     * With encrypt set, the text is encrypted and Base64 encoded with its trailing line break
     * trimmed; if VGuard or the log is null, the row stores a null log. The troubleshooting id is
     * also null without VGuard. A null entry timestamp is stored as null rather than
     * CURRENT_TIMESTAMP.
     */
    public synchronized void insertLog(TroubleshootingLogEntry entry, boolean encrypt) {
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            String encryptedLogData = entry.log;
            if(encrypt) {
                VGuard vGuard = VTapCore.getInstance(context).vGuard;
                byte[] tmp = vGuard != null && encryptedLogData != null ?
                        vGuard.encryptUsingCustomerKey(encryptedLogData.getBytes()) : null;
                encryptedLogData = tmp != null ?
                        Base64.encodeToString(tmp, Base64.DEFAULT).trim() : null;
            }
            VGuard vGuard = VTapCore.getInstance(context).vGuard;
            String tsId = vGuard != null ? vGuard.getTroubleshootingId() : null;
            ContentValues values = new ContentValues();
            values.put(KEY_LOG_TS_ID, tsId);
            values.put(KEY_LOG_OS, entry.osVersion);
            values.put(KEY_LOG_SDK_VER, entry.sdkVersion);
            values.put(KEY_LOG_LOG, encryptedLogData);
            values.put(KEY_LOG_TIMESTAMP, entry.timestamp);

            db.insert(TABLE_LOGS, null, values);
        } catch (Exception e) {
        }
    }

    public synchronized void saveDevice(String device) {
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_ENV;
        // COUNT(*) always yields one row. The device is stored only while the table is empty, so
        // the first value saved is kept and later calls do nothing.
        try (SQLiteDatabase db = this.getWritableDatabase(); Cursor cursor = db.rawQuery(countQuery, null)) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            if(count == 0) {
                ContentValues values = new ContentValues();
                values.put(KEY_LOG_DEVICE, device);
                db.insert(TABLE_ENV, null, values);
            }
        } catch (Exception e) {
        }
    }

    public synchronized void deleteSubLog(){
        try (SQLiteDatabase db = this.getWritableDatabase()){
            // Looks at SUB start markers after the latest MAIN start marker. It deletes from the
            // earliest of them up to, but not including, the oldest of the newest four, which
            // keeps four sub-sessions. For example, MAIN at id 10 with SUB markers at 20, 30, 40,
            // 50 and 60 deletes ids 20 to 29. With four or fewer markers both bounds match and
            // nothing is deleted; with no MAIN marker the bounds are NULL and nothing is deleted.
            String nuke = "delete from " + TABLE_LOGS + " where " + KEY_LOG_ID + " >= (select min(id) from (select id from " + TABLE_LOGS + " where " + KEY_LOG_ID + " > (select max(id) from " + TABLE_LOGS + " where " + KEY_LOG_LOG + " like '" + LOG_TAG_PREFIX + MAIN_LOG_TAG + LOG_TAG_SUFFIX_START +"') and "+ KEY_LOG_LOG + " like '" + LOG_TAG_PREFIX + SUB_LOG_TAG + LOG_TAG_SUFFIX_START +"' order by "+ KEY_LOG_ID +" asc limit 1)) and "+ KEY_LOG_ID + " < (select min(id) from (select id from " + TABLE_LOGS + " where " + KEY_LOG_ID + " > (select max(id) from " + TABLE_LOGS + " where " + KEY_LOG_LOG + " like '" + LOG_TAG_PREFIX + MAIN_LOG_TAG + LOG_TAG_SUFFIX_START +"') and "+ KEY_LOG_LOG + " like '" + LOG_TAG_PREFIX + SUB_LOG_TAG + LOG_TAG_SUFFIX_START +"' order by "+ KEY_LOG_ID +" desc limit 4))";
            db.execSQL(nuke);
        } catch (Exception e) {
        }
    }

    public synchronized void clearOldLogs(){
        try (SQLiteDatabase db = this.getWritableDatabase()){
            // Deletes every row below the oldest of the ten newest MAIN start markers. With fewer
            // markers, only rows before the first marker go; with none, nothing is deleted.
            String nuke = "delete from " + TABLE_LOGS + " where " + KEY_LOG_ID + " < (select min(id) from (select id from " + TABLE_LOGS + " where " + KEY_LOG_LOG + " = '" + LOG_TAG_PREFIX + MAIN_LOG_TAG + LOG_TAG_SUFFIX_START + "' order by " + KEY_LOG_ID + " desc limit 10))";
            db.execSQL(nuke);
        } catch (Exception e) {
        }
    }
}
