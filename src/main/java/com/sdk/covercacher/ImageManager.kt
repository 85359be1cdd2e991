/*
 * Builds the Room database held in database and then, on an IO coroutine, deletes expired rows
 * from the cloud thumbnail cache. init must run before anything reads database, and a null context
 * leaves it null. The cleanup runs in the background, so init returns before it finishes. The
 * delete reuses the DAO's prepared statement inside its own transaction.
 */
package com.sdk.covercacher

import android.content.Context
import androidx.room.Room
import migration.DatabaseMigration
import com.sdk.covercacher.database.ImageDatabase
import com.sdk.covercacher.impl.CloudThumbnailCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import thumbnail.AbstractCloudThumbnail

object ImageManager {
    internal var database : ImageDatabase ?= null

    fun init(context: Context?)
    {
        // Without a migration path to the current version, Room throws when it opens an older
        // database file.
        database = context?.let {
            Room.databaseBuilder(it.applicationContext, ImageDatabase::class.java, "image.db")
                .addMigrations(DatabaseMigration(1, 2, 4))
                .addMigrations(DatabaseMigration(2, 3, 5))
                .addMigrations(DatabaseMigration(3, 4, 6))
                .addMigrations(DatabaseMigration(4, 5, 7))
                .addMigrations(DatabaseMigration(5, 6, 8))
                .build()
        }

        CoroutineScope(Dispatchers.IO).launch {
            // 删除早于缓存有效期（秒）的缩略图记录
            val thumbnailCache = CloudThumbnailCache.instance
            // Cutoff in seconds; for example, if now is 1,000,000 s and the expiry is 3,600 s,
            // 996,400 is bound.
            val expireTime = System.currentTimeMillis() / 1000 - AbstractCloudThumbnail.CACHE_EXPIRY_SECONDS
            thumbnailCache.storage.database?.cloudThumbnailDao()?.let { dao ->
                val db = dao.database
                // Throws if called inside a suspending Room transaction, because the blocking
                // transaction below must not nest in one.
                db.assertNotSuspendingTransaction()
                // The DAO shares this statement, so the outer finally releases it even when the
                // delete throws.
                val statement = dao.deleteStatement.acquire()
                statement.bindLong(1, expireTime)
                try {
                    // endTransaction commits only if setTransactionSuccessful was reached;
                    // otherwise the delete is rolled back.
                    db.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } finally {
                    dao.deleteStatement.release(statement)
                }
            }
        }
    }
}
