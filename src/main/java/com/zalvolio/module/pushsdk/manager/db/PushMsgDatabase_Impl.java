/*
 * Implements the Room database for push messages over one table, push1_info_tb. Room calls
 * createOpenHelper and createInvalidationTracker to build the SQLite helper and the change
 * tracker. push1InfoDao hands out one shared DAO, created on first use. clearAllTables wipes the
 * table inside a transaction and then compacts the file.
 */
package com.zalvolio.module.pushsdk.manager.db;

import dbcallback.DatabaseCallback;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao;
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PushMsgDatabase_Impl extends PushMsgDatabase {
   /**
    * Null until the first push1InfoDao call; volatile so that the lock-free read there sees a
    * fully built DAO.
    */
   public volatile Push1InfoDao_Impl push1Dao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The configured factory builds the helper, with RoomOpenHelper as its callback; the
      // RoomOpenHelper is given a DatabaseCallback bound to this database.
      SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory
         .create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
               .callback(
                  new RoomOpenHelper(
                     config, new DatabaseCallback(this), "8dcadd39aefcd751b7ce4cc2e3b1b346", "bab4855e3847f3e3e76a6bc0931dd332"
                  )
               )
               .build()
         );
      return _helper;
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // There are no shadow tables or views, so observers are notified only for writes to
      // push1_info_tb.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "push1_info_tb");
   }

   @Override
   public final List getAutoMigrations(Map autoMigrationSpecs) {
      return Arrays.<Migration>asList();
   }

   @Override
   public final Set getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   public final Map getRequiredTypeConverters() {
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
      _typeConvertersMap.put(Push1InfoDao.class, Push1InfoDao_Impl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public final Push1InfoDao push1InfoDao() {
      // Fast path without locking; the check is repeated under the lock so that two racing callers
      // still create only one DAO.
      if (this.push1Dao != null) {
         return this.push1Dao;
      } else {
         Push1InfoDao_Impl dao;
         synchronized(this) {
            if (this.push1Dao == null) {
               this.push1Dao = new Push1InfoDao_Impl(this);
            }

            dao = this.push1Dao;
         }

         return dao;
      }
   }

   @Override
   public final void clearAllTables() {
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
         // delete back.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `push1_info_tb`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Runs even after a failed delete; the full checkpoint moves the write-ahead log into the
         // main file before compaction, and the cursor is closed at once.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
         // transaction is still open.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }
   }
}
