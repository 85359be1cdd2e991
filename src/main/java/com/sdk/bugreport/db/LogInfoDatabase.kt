/*
 * Room database holding the LogInfo table and its DAO; getInstance passes the lookup to the
 * LogInfoDatabaseProvider in companion, and the upload worker calls that provider directly.
 */
package com.sdk.bugreport.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.loginfo.LogInfoDao
import android.content.Context
import app.loginfo.LogInfoDatabaseProvider

@Database(entities = [LogInfo::class], version = 1)
abstract class LogInfoDatabase : RoomDatabase() {
    abstract fun logInfoDao(): LogInfoDao


    companion object {
        @JvmField
        val companion = LogInfoDatabaseProvider()

        @JvmField
        var instance: LogInfoDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): LogInfoDatabase = companion.getInstance(context)
    }
}
