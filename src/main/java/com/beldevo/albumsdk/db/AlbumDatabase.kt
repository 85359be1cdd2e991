/*
 * Provides the Room database for AlbumItem rows at schema version 3, shared as one lazily built
 * instance. getAlbumDatabase builds it on first use with double-checked locking over the volatile
 * instance field and the shared lock, so concurrent first calls build it only once. databaseName
 * is read only during that build, so it must be set before the first call. Both migrations are
 * registered, and fallbackToDestructiveMigration lets Room drop and recreate tables when no
 * registered path covers an upgrade.
 */
package com.beldevo.albumsdk.db

import album.schema.AlbumDao
import android.content.Context
import androidx.room.Database
import com.beldevo.albumsdk.data.AlbumItem
import androidx.room.Room
import androidx.room.RoomDatabase
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import migration.DatabaseMigration

@Database(
    entities = [AlbumItem::class],
    version = 3,
    exportSchema = false
)
abstract class AlbumDatabase : RoomDatabase() {
    abstract fun albumDao(): AlbumDao

    companion object {
        /**
         * Save database name
         * */
        var databaseName = ""

        //DB representing singleton object
        @Volatile
        var instance: AlbumDatabase? = null
        /**
         * Migrate from version 1 to version 2
         */
        val MIGRATION_1_2: DatabaseMigration = DatabaseMigration(1, 2, 22)
        val MIGRATION_2_3: DatabaseMigration = DatabaseMigration(2, 3, 23)

        val lock: ReentrantLock = ReentrantLock()

        fun getAlbumDatabase(
            context: Context,
        ): AlbumDatabase {
            // Lock-free check, so calls after the first build return without taking the lock.
            if (null == instance) {
                lock.withLock {
                    // Checked again under the lock because another thread may have built the
                    // instance while this one waited.
                    if (null == instance) {
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            AlbumDatabase::class.java,
                            databaseName
                        )
                            .fallbackToDestructiveMigration()
                            .addMigrations(
                                MIGRATION_1_2,
                                MIGRATION_2_3)
                            .build()
                    }
                }
            }
            return instance!!
        }
    }
}
