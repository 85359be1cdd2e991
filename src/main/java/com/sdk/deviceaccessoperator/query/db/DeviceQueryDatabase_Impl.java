/*
 * Room database implementation for a single table, RequestTargetData, served by one DAO. Room
 * calls createOpenHelper to build the SQLite helper around an open-helper delegate that is given
 * this instance. It calls createInvalidationTracker to watch that one table. Public static methods
 * expose the protected callback list, the database field and the tracker setup. The DAO is created
 * lazily on first request and reused after that.
 */
package com.sdk.deviceaccessoperator.query.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;

import app.database.DeviceQueryOpenHelperDelegate;
import app.database.RequestTargetDataDao;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DeviceQueryDatabase_Impl extends DeviceQueryDatabase {
   /**
    * Volatile so that a DAO written inside the synchronized block is seen by threads that read it
    * on the lock-free fast path.
    */
   public volatile RequestTargetDataDao requestTargetDao;

   /**
    * All nine getCallbacks methods return the same mCallbacks list and differ only in name.
    */
   public static List getCallbacksEighth(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksFifth(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksFirst(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksFourth(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksNinth(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksSecond(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksSeventh(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksSixth(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   public static List getCallbacksThird(DeviceQueryDatabase_Impl impl) {
      return impl.mCallbacks;
   }

   /**
    * Assigns the field directly; nothing is opened or closed here.
    */
   public static void setDatabase(DeviceQueryDatabase_Impl impl, SupportSQLiteDatabase database) {
      impl.mDatabase = database;
   }

   public static void initInvalidationTracker(DeviceQueryDatabase_Impl impl, SupportSQLiteDatabase database) {
      impl.internalInitInvalidationTracker(database);
   }

   @Override
   public final RequestTargetDataDao deviceQueryDao() {
      if (this.requestTargetDao != null) {
         return this.requestTargetDao;
      } else {
         RequestTargetDataDao dao;
         synchronized (this) {
            // Checked again under the lock so that two threads that both saw null on the fast path
            // still create only one DAO.
            if (this.requestTargetDao == null) {
               this.requestTargetDao = new RequestTargetDataDao(this);
            }

            dao = this.requestTargetDao;
         }

         return dao;
      }
   }

   @Override
   public final void clearAllTables() {
      // Refuses to run on the main thread, because it deletes rows and may vacuum the file.
      super.assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         // Removes rows only; the table and its schema stay.
         writableDatabase.execSQL("DELETE FROM `RequestTargetData`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Runs even if the delete failed. The full WAL checkpoint writes logged pages into the
         // main file before VACUUM.
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite cannot VACUUM inside a transaction, so it is skipped while an outer transaction
         // is still open, for example when this call is nested in one.
         if (!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }

      }

   }

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Room identity hash and legacy hash of the schema
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new DeviceQueryOpenHelperDelegate(this), "b199bde9277f8014ea0c03c7509a11de", "8461e5fc8e83b61222e175b03b7f5cfb");
      // The configured database name is used, and the configured factory chooses the SQLite
      // implementation that wraps Room's open helper.
      SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(openHelper).build();
      return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // There are no shadow tables or views, so both maps stay empty and only RequestTargetData is
      // tracked.
      HashMap shadowTables = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      return new InvalidationTracker(this, shadowTables, viewTables, "RequestTargetData");
   }

   @Override
   public final List getAutoMigrations(Map autoMigrationSpecs) {
      // An empty list, because no automatic migrations are declared.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      HashMap converters = new HashMap();
      // The DAO is registered with an empty list, so it needs no type converters.
      converters.put(RequestTargetDataDao.class, Collections.emptyList());
      return converters;
   }
}
