/*
 * Room database holding the DeviceInfo table at version 1, with ConvList registered as its type
 * converter. It is exposed as one process-wide instance, built lazily under a lock from the
 * application context.
 */
package com.sdk.devicemanager.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [DeviceInfo::class], version = 1, exportSchema = false)
@TypeConverters(ConvList::class)
abstract class DeviceManagerDataBase : RoomDatabase() {

    companion object {
        // 存储设备的DeviceManagerDataBase实例，对外提供getInstance() 方法获取实例
        private lateinit var instance: DeviceManagerDataBase

        private const val DB_NAME = "device_manager.db" // 数据库名称

        @Synchronized
        fun getInstance(context: Context): DeviceManagerDataBase {
            // Only the first call builds the database; later calls return that instance and ignore
            // their context. Main-thread queries are allowed, so DAO calls may block the calling
            // thread.
            if (!::instance.isInitialized) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    DeviceManagerDataBase::class.java,
                    DB_NAME
                ).allowMainThreadQueries().build()
            }
            return instance
        }
    }

    abstract fun getDeviceInfoDao(): DeviceInfoDao
}
