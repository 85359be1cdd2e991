/*
 * Room database for the DeviceImageData table, exposing one DeviceImageDao. Room calls
 * createOpenHelper to build a SQLite helper whose callback is a RoomOpenHelper wrapping
 * AlmeVoOpenHelperDelegate, and createInvalidationTracker to watch the table for changes. The
 * static accessors let code outside this package read the callback list, set the open database and
 * start invalidation tracking on it. clearAllTables empties the table and compacts the file.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import almevo.DeviceImageDao;
import almevo.AlmeVoOpenHelperDelegate;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AlmeVoDatabase_Impl extends AlmeVoDatabase {

    /**
     * Volatile so the unlocked read in pictureDao sees a fully published instance.
     */
    public volatile DeviceImageDao pictureDao;

    // Accessors for the open helper delegate, which lives outside this package; all return the
    // live callback list.

    public static List getCallbacks1(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks2(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks3(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks4(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks5(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks6(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks7(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks8(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks9(AlmeVoDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Assigns the protected mDatabase field of RoomDatabase for callers outside the subclass.
     */
    public static void setDatabase(AlmeVoDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
    }

    public static void initInvalidationTracker(AlmeVoDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        Context _context = config.context;
        // These two strings are handed to RoomOpenHelper with the delegate; the file name comes
        // from config.name instead.
        String newDbName = "36c0ff95508e3918997f79776b948d79";
        String oldDbName = "0bf89ec905204d62ca6f70330ea7b8ed";
        final RoomOpenHelper _room = new RoomOpenHelper(config,
                new AlmeVoOpenHelperDelegate(this),
                newDbName, oldDbName);
        //creating SqliteOpenHelper
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(_context)
                .name(config.name).callback(_room).build();
        // The configured factory builds the real helper, so the RoomOpenHelper only serves as its
        // callback.
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Empty maps: no shadow tables and no views to track.
        HashMap<String, String> _a = new HashMap<>(0);
        HashMap<String, Set<String>> _b = new HashMap<>(0);
        String[] tableNames = new String[]{"DeviceImageData"};
        return new InvalidationTracker(this, _a, _b, tableNames);
    }

    @Override
    public final void clearAllTables() {
        // Fails on the main thread unless the database allows main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase session = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            session.execSQL("DELETE FROM `DeviceImageData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not the delete succeeded; the checkpoint
            // flushes the write-ahead log so VACUUM can shrink the file.
            session.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped if an outer one is
            // still open.
            if (!session.inTransaction()) {
                session.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _a = new HashMap<>();
        // The DAO needs no type converters.
        _a.put(DeviceImageDao.class, Collections.emptyList());
        return _a;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final DeviceImageDao pictureDao() {
        // Double-checked locking: the first call creates the DAO under the lock, later calls
        // return it without locking.
        if (pictureDao != null) {
            return pictureDao;
        }
        DeviceImageDao dao;
        synchronized (this) {
            if (pictureDao == null) {
                pictureDao = new DeviceImageDao(this);
            }
            dao = pictureDao;
        }
        return dao;
    }
}
