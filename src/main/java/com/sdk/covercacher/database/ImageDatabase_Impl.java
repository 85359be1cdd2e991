/*
 * Room database holding three thumbnail tables: local, cloud and cloud-archive. Each table has a
 * DAO that is created lazily, once, under a lock on the database. createOpenHelper wires
 * ImageDatabaseOpenDelegate and its identity hashes into the platform SQLite helper. The
 * invalidation tracker watches all three tables. clearAllTables empties them in one transaction,
 * then checkpoints the WAL and vacuums.
 */
package com.sdk.covercacher.database;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.CloudArchiveThumbnailInfoDao;
import app.database.CloudThumbnailInfoDao;
import app.database.ThumbnailInfoDao;
import app.database.ImageDatabaseOpenDelegate;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ImageDatabase_Impl extends ImageDatabase {
    
    /**
     * The DAO fields are volatile so the lock-free fast path in each accessor never sees a partly
     * built instance.
     */
    public volatile ThumbnailInfoDao imageDao;
    public volatile CloudThumbnailInfoDao cloudThumbnailDao;
    public volatile CloudArchiveThumbnailInfoDao cloudArchiveDao;

    @Override
    public final void clearAllTables() {
        // Blocking work, so Room throws if this is called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so either every table is emptied or, on
            // failure, none are.
            super.beginTransaction();
            String DELETE_FROM = "DELETE FROM `ThumbnailInfo`";
            writableDatabase.execSQL(DELETE_FROM);
                  
            String DELETE_FROM_A = "DELETE FROM `CloudThumbnailInfo`";
            writableDatabase.execSQL(DELETE_FROM_A);
        
            String DELETE_FROM_cloudArchive = "DELETE FROM `CloudArchiveThumbnailInfo`";
            writableDatabase.execSQL(DELETE_FROM_cloudArchive);
            // Only reached when every delete succeeded; without it endTransaction rolls all three
            // back.
            super.setTransactionSuccessful();
        } finally {
            // The cleanup after endTransaction runs on both success and failure paths.
            super.endTransaction();
               
            String WAL_CHECKPOINT_FULL = "PRAGMA wal_checkpoint(FULL)";
            // Checkpointing first moves WAL pages into the main file, so the VACUUM below can
            // release their space.
            Cursor query = writableDatabase.query(WAL_CHECKPOINT_FULL);
            query.close();
            boolean inTransaction = writableDatabase.inTransaction();
            // VACUUM cannot run inside a transaction, so it is skipped if the caller still holds
            // one open.
            if (!inTransaction) {
                String VACUUM = "VACUUM";
                writableDatabase.execSQL(VACUUM);
            }
        }
    }

    @Override
    public final ThumbnailInfoDao imageDao() {
        // Fast path without locking once the DAO exists; otherwise the field is rechecked under
        // the lock so only one ThumbnailInfoDao is ever stored.
        if (imageDao != null) {
            return imageDao;
        }
        ThumbnailInfoDao result;
        synchronized (this) {
            result = imageDao;
            if (result == null) {
                result = new ThumbnailInfoDao(this);
                imageDao = result;
            }
        }
        return result;
    }

    @Override
    public final CloudArchiveThumbnailInfoDao cloudArchiveDao() {
        // Same double-checked pattern as imageDao(); a second caller blocked on the lock picks up
        // the instance the first one stored.
        if (cloudArchiveDao != null) {
            return cloudArchiveDao;
        }
        CloudArchiveThumbnailInfoDao result;
        synchronized (this) {
            result = cloudArchiveDao;
            if (result == null) {
                result = new CloudArchiveThumbnailInfoDao(this);
                cloudArchiveDao = result;
            }
        }
        return result;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // The table names listed here are the ones whose changes notify observers; a table missing
        // from this list would never trigger invalidation.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ThumbnailInfo", "CloudThumbnailInfo", "CloudArchiveThumbnailInfo");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
              
        // Room checks the stored schema hash against these two values when opening, and handles a
        // database that matches neither as needing migration.
        String identityHash = "600a9da066ef83b97c816a862dd4c407";
        String legacyHash = "ecc35309bce3191df274274d3575aefd";
           
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(
                configuration,
                new ImageDatabaseOpenDelegate(this),
                identityHash,
                 legacyHash);
     
        String databaseName = configuration.name;
        SupportSQLiteOpenHelper.Configuration.Builder build = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        build.name(databaseName);
        build.callback(roomOpenHelper);
        SupportSQLiteOpenHelper.Configuration addCallbacksAndSaveRef = build.build();
        // The configured factory builds the real helper, with RoomOpenHelper as its callback
        // handling create, upgrade and open.
        SupportSQLiteOpenHelper sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(addCallbacksAndSaveRef);
        return sqliteOpenHelper;
    }

    @Override
    public final CloudThumbnailInfoDao cloudThumbnailDao() {
        // Lazily built like the other DAOs; the in-lock reread stops two threads from each
        // creating one.
        if (cloudThumbnailDao != null) {
            return cloudThumbnailDao;
        }
        CloudThumbnailInfoDao result;
        synchronized (this) {
            result = cloudThumbnailDao;
            if (result == null) {
                result = new CloudThumbnailInfoDao(this);
                cloudThumbnailDao = result;
            }
        }
        return result;
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // One entry per DAO, each with an empty converter list, so Room has no required type
        // converters to supply.
        HashMap map = new HashMap();
        Class cls = ThumbnailInfoDao.class;
        List emptyList = Collections.emptyList();
        map.put(cls, emptyList);
         
        Class<CloudThumbnailInfoDao> cls2 = CloudThumbnailInfoDao.class;
        List emptyList2 = Collections.emptyList();
        map.put(cls2, emptyList2);
          
        Class<CloudArchiveThumbnailInfoDao> cls3 = CloudArchiveThumbnailInfoDao.class;
        List emptyList3 = Collections.emptyList();
        map.put(cls3, emptyList3);
        return map;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs, which matches the empty migration list returned below.
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        // Empty array, so Room applies no automatic migrations to this database.
        Migration[] migrations = new Migration[0];
        List list = Arrays.asList(migrations);
        return list;
    }

    /** The callbacks given to the builder, read by the open delegate. */
    public static List<RoomDatabase.Callback> getCallbacks(ImageDatabase_Impl database) {
        return (List<RoomDatabase.Callback>) database.mCallbacks;
    }

    /** Stores the opened database for the open delegate. */
    public static void setDatabase(ImageDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        // Plain pass-through to the base class, giving the open delegate in this package access to
        // this hook.
        super.internalInitInvalidationTracker(db);
    }
}
