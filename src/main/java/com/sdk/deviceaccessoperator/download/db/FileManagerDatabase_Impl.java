/*
 * Room database for download records, built around one DownloadInfo table. createOpenHelper hands
 * Room a delegate at schema version 5: it creates that table, writes the identity hash, and on
 * open stores the database and starts the invalidation tracker before any registered callbacks
 * run. downloadDao lazily builds a single DAO bound to this database. clearAllTables and the
 * invalidation tracker both cover only DownloadInfo.
 */
package com.sdk.deviceaccessoperator.download.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import filemanager.DownloadDao;
import filemanager.DownloadDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Room's implementation of FileManagerDatabase (schema version 5: the DownloadInfo table). */
public final class FileManagerDatabase_Impl extends FileManagerDatabase {

    /**
     * Written into room_master_table when the tables are created, and passed to RoomOpenHelper as
     * both identity hashes it checks the stored value against on open.
     */
    private static final String IDENTITY_HASH = "5d0b6a8c1f0e4c8e9a7d2b3c4e5f6a70";

    private volatile DownloadDao downloadDao;

    @Override
    public DownloadDao downloadDao() {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // mean concurrent first calls still create only one DAO.
        if (downloadDao == null) {
            synchronized (this) {
                if (downloadDao == null) {
                    downloadDao = new DownloadDao_Impl(this);
                }
            }
        }
        return downloadDao;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 5 passed to the delegate is the schema version the opened database is kept at.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL except the two PartData_ columns, so a row may leave
                // its part data empty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadStatus` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadUUID` TEXT NOT NULL, `devId` TEXT NOT NULL, `devSn` TEXT NOT NULL, `deviceTimeFormat` INTEGER NOT NULL, `devName` TEXT NOT NULL, `chIndex` INTEGER NOT NULL, `streamType` INTEGER NOT NULL, `recordType` INTEGER NOT NULL, `recordStartTime` INTEGER NOT NULL, `recordEndTime` INTEGER NOT NULL, `userId` TEXT NOT NULL, `chlName` TEXT NOT NULL, `videoCoverPath` TEXT NOT NULL, `taskName` TEXT NOT NULL, `taskCreateTime` INTEGER NOT NULL, `downloadType` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `extension` TEXT NOT NULL, `PartData_partDownloadUUID` TEXT, `PartData_partIndex` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the hash; INSERT OR REPLACE keeps that one row instead of adding
                // another on each run.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DownloadInfo`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigned before the tracker starts and before callbacks run, so both work on the
                // database just opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback c : mCallbacks) {
                        c.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Returns valid without reading the tables, so the table layout is not checked
                // here.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables or views, and only DownloadInfo is
        // observed.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "DownloadInfo");
    }

    @Override
    public void clearAllTables() {
        // Removes every row but keeps the table and its schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `DownloadInfo`");
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // An empty list records that DownloadDao needs no type converters.
        converters.put(DownloadDao.class, Collections.emptyList());
        return converters;
    }
}
