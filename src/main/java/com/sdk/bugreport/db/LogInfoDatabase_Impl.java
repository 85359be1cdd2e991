/*
 * Room database implementation for a single table, LogInfo. It hands out one shared DAO, builds
 * its SQLite open helper around LogInfoOpenHelperDelegate, and can wipe the table. The static
 * methods let that delegate read the callback list, store the opened database and start the
 * invalidation tracker while the file is being opened. No auto-migrations, migration specs or type
 * converters are declared.
 */
package com.sdk.bugreport.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.loginfo.LogInfoDao;
import app.loginfo.LogInfoDao_Impl;
import app.loginfo.LogInfoOpenHelperDelegate;

public final class LogInfoDatabase_Impl extends LogInfoDatabase {
	
	/**
	 * Volatile so that a DAO published under the lock in logInfoDao is seen fully built by threads
	 * that read it without locking.
	 */
	public volatile LogInfoDao _logInfoDao;
	
	// Accessors for the open helper delegate, which lives outside this package.
	public static List getCallbacks(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List callbacks(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List callbacksOf(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List getCallbackList(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List callbackList(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List callbackListOf(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List getRoomCallbacks(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static void setDatabase(LogInfoDatabase_Impl impl, SupportSQLiteDatabase database) {
		impl.mDatabase = database;
	}
	
	/**
	 * Hands the freshly opened database to Room's tracker setup so that changes to LogInfo can be
	 * observed.
	 */
	public static void initInvalidationTracker(LogInfoDatabase_Impl impl, SupportSQLiteDatabase database) {
		impl.internalInitInvalidationTracker(database);
	}
	
	public static List roomCallbacks(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	public static List roomCallbacksOf(LogInfoDatabase_Impl impl) {
		return impl.mCallbacks;
	}
	
	@Override
	public final LogInfoDao logInfoDao() {
		// Once the DAO exists it is returned without taking the lock.
		if(this._logInfoDao != null) {
			return this._logInfoDao;
		}
		
		synchronized(this) {
			// Checked again under the lock because another thread may have created the DAO after
			// the first check, so only one LogInfoDao_Impl is ever built.
			if(this._logInfoDao == null) {
				this._logInfoDao = new LogInfoDao_Impl(this);
			}
			return this._logInfoDao;
		}
	}
	
	@Override
	public final void clearAllTables() {
		// Throws when called on the main thread unless the configuration allows main-thread
		// queries, since the delete, checkpoint and VACUUM below all block.
		super.assertNotMainThread();
		SupportSQLiteDatabase _writableDatabase = super.getOpenHelper().getWritableDatabase();
		
		try {
			super.beginTransaction();
			_writableDatabase.execSQL("DELETE FROM `LogInfo`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// Runs in finally after the transaction ends, so the checkpoint is attempted even when
			// the delete failed and was rolled back.
			_writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still
			// holds an outer one.
			if(!_writableDatabase.inTransaction()) {
				_writableDatabase.execSQL("VACUUM");
			}
		}
	}
	
	@Override
	public final InvalidationTracker createInvalidationTracker() {
		final Map<String, String> _shadowTablesMap = new HashMap<>(0);
		final Map<String, Set<String>> _viewTables = new HashMap<>(0);
		// With no shadow tables or views, observers are told only about changes to LogInfo.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LogInfo");
	}
	
	@Override
	public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
		// RoomOpenHelper routes schema creation, opening and validation through the delegate, and
		// the two strings are passed as the identity hashes Room checks the opened file against.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new LogInfoOpenHelperDelegate(this), "01edae43372f904768781d7666da3d10", "a337d11e839324eaf299ba49e896b407");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
				.name(_configuration.name).callback(_openCallback).build();
		// The configuration's factory builds the real helper, so it opens the configured file name
		// with the callback above.
		final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}
	
	@Override
	public final List getAutoMigrations(Map _autoMigrationSpecs) {
		// Always an empty list, whatever spec map is passed.
		List _autoMigrations = Arrays.asList(new Migration[0]);
		return _autoMigrations;
	}
	
	@Override
	public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final Set<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<>();
		return _requiredAutoMigrationSpecs;
	}
	
	@Override
	public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
		// LogInfoDao is listed with an empty list, so it needs no type converters.
		_typeConvertersMap.put(LogInfoDao.class, Collections.emptyList());
		return _typeConvertersMap;
	}
}
