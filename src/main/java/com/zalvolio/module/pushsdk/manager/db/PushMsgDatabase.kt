package com.zalvolio.module.pushsdk.manager.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import migration.DatabaseMigration
import app.history.HistoryMsgCallback
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

abstract class PushMsgDatabase : RoomDatabase(), HistoryMsgCallback {

     /**
      * No-op default, so invoking it before assignment does nothing.
      */
     var insertHistoryDbCallback: (List<PushData>, Map<Any, Any>) -> Unit = { _, _ -> }

    abstract fun push1InfoDao(): Push1InfoDao
    var dbName: String = ""
    var dbPath: String = ""
    /**
     * Atomic so updates from different threads are not lost.
     */
    val refCount = AtomicInteger(0)
    var initialized = false

    /** The user whose messages this database holds. */
    var userId: String = ""

    /** Set when the user's session let go of the database; init takes it back. */
    var released = false

    /** Set when a close was asked for while history pulls still held the database. */
    var pendingClose = false

    /** Called by the open helper with the opened connection. */
    fun attach(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    companion object {
        var instance: PushMsgDatabase? = null
        var userId = ""
        var pushToken = ""
        /**
         * Not synchronized, so guard concurrent access with lock.
         */
        val dbCache: LinkedHashMap<String, PushMsgDatabase> = LinkedHashMap()
        val lock = ReentrantLock()

        /**
         * Migrations chain versions 1 to 5, one step each.
         */
        val migration1to2 = DatabaseMigration(1, 2, 0)
        val migration2to3 = DatabaseMigration(2, 3, 1)
        val migration3to4 = DatabaseMigration(3, 4, 2)
        val migration4to5 = DatabaseMigration(4, 5, 3)

        /** The name of the database last opened. */
        var dbName: String = ""

        /** The current user (userId under the name that the message centre uses). */
        var currentUserId: String?
            get() = userId
            set(value) {
                userId = value ?: ""
            }

        /** The databases opened so far, by user. */
        val instances: LinkedHashMap<String, PushMsgDatabase>
            get() = dbCache

        fun isDatabaseOpen(): Boolean = instance?.isOpen == true

        /** Opens the database of one user; returns its name and the database. */
        fun open(context: Context, userId: String?): Pair<String, PushMsgDatabase> {
            val name = "push_msg_${userId.orEmpty()}.db"
            val database = Room.databaseBuilder(context, PushMsgDatabase::class.java, name)
                .addMigrations(migration1to2, migration2to3, migration3to4, migration4to5)
                .build()
            database.dbName = name
            database.dbPath = context.getDatabasePath(name).path
            database.userId = userId.orEmpty()
            database.initialized = true
            dbCache[userId.orEmpty()] = database
            return name to database
        }
    }
}
