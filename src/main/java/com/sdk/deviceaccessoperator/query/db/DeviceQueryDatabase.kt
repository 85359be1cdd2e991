package com.sdk.deviceaccessoperator.query.db

import androidx.room.RoomDatabase
import app.database2.RequestTargetDataDao
import migration.DatabaseMigration

abstract class DeviceQueryDatabase : RoomDatabase() {
    companion object {
        private var instance: DeviceQueryDatabase? = null

        /**
         * Room migration step from schema version 1 to version 2.
         */
        val MIGRATION_1_2 = DatabaseMigration(1, 2, 24)
    }

    abstract fun deviceQueryDao(): RequestTargetDataDao

}
