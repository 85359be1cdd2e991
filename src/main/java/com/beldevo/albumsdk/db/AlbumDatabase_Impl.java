/*
 * Supplies Room with the album database's open helper, its invalidation tracker and its table
 * wipe, and hands out a single shared AlbumDao. The open helper routes lifecycle events to an
 * AlbumDatabaseDelegate built on this object. The static methods at the end give outside code the
 * callback list from the builder and a way to set the opened handle.
 */
package com.beldevo.albumsdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

import album.schema.AlbumDao;
import album.schema.AlbumDatabaseDelegate;

/**
 * Room's database class for AlbumDatabase: the album table (local_album_tb) of one user, opened
 * through AlbumDatabaseDelegate, with one lazily created DAO.
 */
public final class AlbumDatabase_Impl extends AlbumDatabase {
    /**
     * It is volatile so that a DAO published by one thread under the lock is seen fully built by
     * threads that read it outside the lock.
     */
    private volatile AlbumDao albumDao;

    @Override
    public final AlbumDao albumDao() {
        if (albumDao != null) {
            return albumDao;
        }
        synchronized (this) {
            // It is checked again under the lock because two threads can both pass the first
            // check; only the first of them creates the DAO.
            if (albumDao == null) {
                albumDao = new AlbumDao(this);
            }
            return albumDao;
        }
    }

    @Override
    public final void clearAllTables() {
        // Room's check throws on the main thread, so callers must wipe the table from a background
        // thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in finally commits only if setTransactionSuccessful was reached; an
            // exception from the delete rolls it back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `local_album_tb`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, and local_album_tb is the only table watched for changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "local_album_tb");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same hash as the one the delegate writes into room_master_table.
        String identityHash = "84d3d864fc1589b8b14c9e366143540b";
        // The hash goes in as both the identity hash and the legacy hash, so an existing file
        // passes when its stored hash equals this one.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new AlbumDatabaseDelegate(this), identityHash, identityHash);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The configured factory builds the SQLite helper, with the RoomOpenHelper as its
        // callback.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    /** The callbacks given to the builder, which the delegate runs on drop, create and open. */
    private static List<RoomDatabase.Callback> callbacks(AlbumDatabase_Impl database) {
        // Unchecked cast of the inherited mCallbacks field; the list is returned as it is, not
        // copied.
        return (List<RoomDatabase.Callback>) database.mCallbacks;
    }

    /**
     * The nine public accessors here all return that same list.
     */
    public static List<RoomDatabase.Callback> callbacksForDropCheck(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForDropSize(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForDropItem(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForCreateCheck(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForCreateSize(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForCreateItem(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForOpenCheck(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForOpenSize(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    public static List<RoomDatabase.Callback> callbacksForOpenItem(AlbumDatabase_Impl database) {
        return callbacks(database);
    }

    /** Stores the opened database for the delegate's onOpen. */
    public static void attachDatabase(AlbumDatabase_Impl database, SupportSQLiteDatabase db) {
        // Sets the inherited mDatabase field directly, replacing any handle stored before.
        database.mDatabase = db;
    }
}
