/*
 * Defines the database for a single table of HTTP request and response records, at schema version
 * 1. `createOpenHelper` wraps a delegate in a `RoomOpenHelper` and hands it to the configured
 * SQLite helper factory. The helper calls back into the delegate to create tables on a fresh file,
 * to notify listeners, and to check the table against the expected columns.
 * `createInvalidationTracker` registers that same table so that change notifications cover it. The
 * DAO is built lazily, at most once per database instance, and reads and writes through this
 * object.
 */
package com.pridevik;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pridevik.networklogger.dao.ApiDataModelDao;
import com.pridevik.networklogger.dao.ApiDataModelDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a thread reading the field outside the lock in `getApiDataModelDao` sees
     * either null or a fully constructed DAO.
     */
    private volatile ApiDataModelDao _apiDataModelDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps mean there are no shadow tables and no views, so the tracker watches only the
        // one table name passed below.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap1 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap1, "ApiDataModelEntity");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The argument 1 is the schema version, and it is compared with the version stored in the
        // file to decide whether migrations run.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column except `uid` is nullable, and `uid` values come from AUTOINCREMENT.
                // This statement must stay in step with the column map in `onValidateSchema`, or
                // validation fails on the next open that runs it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ApiDataModelEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `request_header` TEXT, `request_body` TEXT, `request_method` TEXT, `response_body` TEXT, `status_code` TEXT, `request_time` INTEGER, `response_time` INTEGER, `protocol` TEXT, `is_ssl` TEXT, `resquest_size` TEXT, `response_size` TEXT, `cipher_suite` TEXT, `response_header` TEXT, `tls_version` TEXT, `isBookmarked` INTEGER, `bookmarkRemark` TEXT, `isSkipped` INTEGER, `skipReason` TEXT, `tag` TEXT, `message` TEXT, `priority` INTEGER, `screen` TEXT, `logType` TEXT, `cordova_request_header` TEXT, `cordova_response_header` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash, which is the same string passed to the helper
                // constructor below. The helper reads this row on open to detect a schema that
                // differs from the expected one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a761ba56059f5504c4ec942cc3b1af9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `ApiDataModelEntity`");
                // `mCallbacks` is null when no callbacks were registered, so each notification
                // loop is guarded.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Listeners learn that all data was discarded, which happens after the
                        // table drop above.
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Runs only when the file was just created, after `createAllTables`.
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection must be stored before the tracker is initialised, because the
                // tracker sets up its tracking on this same connection.
                AppDatabase_Impl.this.mDatabase = db;
                // Runs before the listeners below are called, so any query a listener makes
                // through this database is already tracked.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Runs after any migration step and removes the full-text-search sync triggers
                // from the database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The initial capacity of 27 matches the number of columns put below.
                HashMap<String, TableInfo.Column> _columnsApiDataModelEntity = new HashMap<>(27);
                // The arguments are name, type, not-null, primary-key position, default value and
                // creation source. `uid` is the only not-null column and is first in the primary
                // key, while the rest use 0 for not part of the key.
                _columnsApiDataModelEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsApiDataModelEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("request_header", new TableInfo.Column("request_header", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("request_body", new TableInfo.Column("request_body", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("request_method", new TableInfo.Column("request_method", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("response_body", new TableInfo.Column("response_body", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("status_code", new TableInfo.Column("status_code", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("request_time", new TableInfo.Column("request_time", "INTEGER", false, 0, null, 1));
                _columnsApiDataModelEntity.put("response_time", new TableInfo.Column("response_time", "INTEGER", false, 0, null, 1));
                _columnsApiDataModelEntity.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("is_ssl", new TableInfo.Column("is_ssl", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("resquest_size", new TableInfo.Column("resquest_size", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("response_size", new TableInfo.Column("response_size", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("cipher_suite", new TableInfo.Column("cipher_suite", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("response_header", new TableInfo.Column("response_header", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("tls_version", new TableInfo.Column("tls_version", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("isBookmarked", new TableInfo.Column("isBookmarked", "INTEGER", false, 0, null, 1));
                _columnsApiDataModelEntity.put("bookmarkRemark", new TableInfo.Column("bookmarkRemark", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("isSkipped", new TableInfo.Column("isSkipped", "INTEGER", false, 0, null, 1));
                _columnsApiDataModelEntity.put("skipReason", new TableInfo.Column("skipReason", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, 1));
                _columnsApiDataModelEntity.put("screen", new TableInfo.Column("screen", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("logType", new TableInfo.Column("logType", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("cordova_request_header", new TableInfo.Column("cordova_request_header", "TEXT", false, 0, null, 1));
                _columnsApiDataModelEntity.put("cordova_response_header", new TableInfo.Column("cordova_response_header", "TEXT", false, 0, null, 1));
                // The expected table has no foreign keys and no indices.
                TableInfo _infoApiDataModelEntity = new TableInfo("ApiDataModelEntity", _columnsApiDataModelEntity, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the actual table layout from the open database so that it can be compared
                // field by field with the expected one.
                TableInfo _existingApiDataModelEntity = TableInfo.read(db, "ApiDataModelEntity");
                if (_infoApiDataModelEntity.equals(_existingApiDataModelEntity)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch the message prints both layouts, and the helper refuses the open
                // instead of using a table of the wrong shape.
                return new RoomOpenHelper.ValidationResult(false, "ApiDataModelEntity(com.pridevik.networklogger.data.entity.ApiDataModelEntity).\n Expected:\n" + _infoApiDataModelEntity + "\n Found:\n" + _existingApiDataModelEntity);
            }
        }, "2a761ba56059f5504c4ec942cc3b1af9", "943335201edf1825c06750cee6aebc21");
        // Passes the configured name through, where a null name gives an in-memory database. It
        // also installs the `RoomOpenHelper` as the callback, so the delegate methods above run
        // when the database is first opened.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    public ApiDataModelDao getApiDataModelDao() {
        // Fast path without locking once the DAO exists.
        if (_apiDataModelDao != null) {
            return _apiDataModelDao;
        }
        // Double-checked locking, so concurrent first callers still create only one
        // `ApiDataModelDaoImpl`.
        synchronized (this) {
            if (_apiDataModelDao == null) {
                _apiDataModelDao = new ApiDataModelDaoImpl(this);
            }
            // Every caller receives the same instance for the life of this database object.
            return _apiDataModelDao;
        }
    }

}
