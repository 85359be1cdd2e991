package com.zalvolio.module.pushsdk.manager.db

import androidx.room.RoomDatabase
import migration.DatabaseMigration
import app.history.HistoryMsgCallback
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

abstract class PushMsgDatabase : RoomDatabase(), HistoryMsgCallback {

     /**
      * No-op default, so invoking it before assignment does nothing.
      */
     var insertHistoryDbCallback: (List<PushInfo>, Map<String,String>) -> Unit = { _, _ -> }

    abstract fun push1InfoDao(): Push1InfoDao
    var dbName: String = ""
    var dbPath: String = ""
    /**
     * Atomic so updates from different threads are not lost.
     */
    val refCount = AtomicInteger(0)
    var initialized = false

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

    }
}
