/*
 * Room database for the single AudioFileModel table. It hands out one lazily created AudioFileDao
 * and builds the SQLite open helper around AudioFileSchemaDelegate. It also reports the database's
 * single table to Room's invalidation tracker. clearAllTables wipes the table inside a
 * transaction, then checkpoints the WAL and vacuums to reclaim space.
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

import app.database.AudioFileDao;
import app.database.AudioFileSchemaDelegate;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AudioFileModelDatabase_Impl extends AudioFileModelDatabase {
    
    /**
     * Volatile so the unlocked first read in audioFileDao() sees a fully built DAO published by
     * another thread.
     */
    public volatile AudioFileDao audioFileDao;

    @Override
    public final void clearAllTables() {
        // Room rejects this call on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            String DELETE_FROM = "DELETE FROM `AudioFileModel`";
            writableDatabase.execSQL(DELETE_FROM);

            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM run even when the delete throws, once the transaction has
            // ended.
            super.endTransaction();
               
            String WAL_CHECKPOINT_FULL = "PRAGMA wal_checkpoint(FULL)";
            // A full WAL checkpoint writes the log back into the main file so VACUUM can shrink
            // it.
            Cursor query = writableDatabase.query(WAL_CHECKPOINT_FULL);
            query.close();
                  
            boolean inTransaction = writableDatabase.inTransaction();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open.
            if (!inTransaction) {
                String VACUUM = "VACUUM";
                writableDatabase.execSQL(VACUUM);
            }
        }
    }

    @Override
    public final AudioFileDao audioFileDao() {
        // Double-checked locking: the lock is taken only while the DAO is unset, and the second
        // read inside it stops two threads each creating one.
        if (audioFileDao != null) {
            return audioFileDao;
        }
        AudioFileDao result;
        synchronized (this) {
            result = audioFileDao;
            if (result == null) {
                result = new AudioFileDao(this);
                audioFileDao = result;
            }
        }
        return result;
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares these hashes with the one stored in the database file to detect
        // a schema that does not match.
        String identityHash = "76271084737374e72fee3bede1b38513";
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(
                configuration, new AudioFileSchemaDelegate(this), identityHash, "421bff2fa7369d3ef9690cd1a0c001e3");
        String databaseName = configuration.name;
        SupportSQLiteOpenHelper.Configuration.Builder build = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        build.name(databaseName);
        build.callback(roomOpenHelper);
        SupportSQLiteOpenHelper.Configuration addCallbacksAndSaveRef = build.build();
        SupportSQLiteOpenHelper sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(addCallbacksAndSaveRef);
        return sqliteOpenHelper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so only the one table name is tracked.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "AudioFileModel");
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Each DAO class maps to the type converters it needs; the list is empty here.
        HashMap map = new HashMap();
        Class<AudioFileDao> cls = AudioFileDao.class;
        List emptyList = Collections.emptyList();
        map.put(cls, emptyList);
        return map;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        Migration[] migrations = new Migration[0];
        List list = Arrays.asList(migrations);
        return list;
    }

    /** The callbacks given to the builder, read by the schema delegate. */
    public static List<RoomDatabase.Callback> getCallbacks(AudioFileModelDatabase_Impl database) {
        return (List<RoomDatabase.Callback>) database.mCallbacks;
    }

    /** Stores the opened database for the schema delegate. */
    public static void setDatabase(AudioFileModelDatabase_Impl database, SupportSQLiteDatabase db) {
        database.mDatabase = db;
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        // Delegates unchanged, keeping this hook reachable for the schema delegate in this
        // package.
        super.internalInitInvalidationTracker(db);
    }
}
