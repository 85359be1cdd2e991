/*
 * Builds the Room download database and keeps a reference to it on the companion. createDataBase
 * builds a database named file_manager_version2 with migrations chained 1→2→3→4→5 and stores it in
 * instance, which getDbInstance returns. getDatabase goes through a separate provider and never
 * reads instance.
 */
package com.sdk.deviceaccessoperator.download.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import filemanager.DownloadDao
import filemanager.FileManagerDatabaseProvider
import migration.DatabaseMigration

abstract class FileManagerDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao

    companion object {

        private var instance: FileManagerDatabase? = null

        /**
         * Each migration moves the schema up one version, so a database at any version from 1 to 4
         * can be opened at version 5.
         */
        val MIGRATION_1_2 = DatabaseMigration(1, 2, 18)

        val MIGRATION_2_3 = DatabaseMigration(2, 3, 19)

        val MIGRATION_3_4 = DatabaseMigration(3, 4, 20)

        val MIGRATION_4_5 = DatabaseMigration(4, 5, 21)


        @Synchronized
        fun createDataBase(context: Context) {
            instance = Room.databaseBuilder(context, FileManagerDatabase::class.java, "file_manager_version2")
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .build()
        }

        private val provider = FileManagerDatabaseProvider()

        /** The app's download database, built once. */
        fun getDatabase(context: Context): FileManagerDatabase = provider.getDatabase(context)

        /**
         * Returns null until createDataBase has run.
         */
        fun getDbInstance(): FileManagerDatabase? {
            return instance
        }
    }
}
