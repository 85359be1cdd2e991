/*
 * Keeps a single Room database file, device_query.db, built lazily from the application context
 * with main-thread queries allowed and the 1-to-2 migration registered, and hands out its
 * RequestTargetDataDao.
 */
package com.sdk.deviceaccessoperator.query.db

import androidx.room.Room
import androidx.room.RoomDatabase
import appcontext.AppContextHolder
import app.database.RequestTargetDataDao
import migration.DatabaseMigration

abstract class DeviceQueryDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile plus the synchronized getter means the first built instance is reused by every
         * later caller.
         */
        @Volatile
        private var instance: DeviceQueryDatabase? = null

        /** Built on first use, like AlmeVoDbProvider's database. */
        @JvmStatic
        @Synchronized
        fun getInstance(): DeviceQueryDatabase = instance ?: Room.databaseBuilder(
            AppContextHolder.get(), DeviceQueryDatabase::class.java, "device_query.db"
        ).allowMainThreadQueries().addMigrations(MIGRATION_1_2).build().also { instance = it }

        val MIGRATION_1_2 = DatabaseMigration(1, 2, 24)
    }

    abstract fun deviceQueryDao(): RequestTargetDataDao

    val deviceQueryDao: RequestTargetDataDao get() = deviceQueryDao()

}
