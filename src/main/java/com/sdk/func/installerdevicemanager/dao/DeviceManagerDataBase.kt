/*
 * Opens a Room database file holding the device table and hands out one shared instance, built on
 * the first getInstance call and reused afterwards. getDeviceInfoDao is how callers reach that
 * table.
 */
package com.sdk.func.installerdevicemanager.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [
        DeviceInfoDbBean::class
    ],
    version = 1,
    exportSchema = true
)

@TypeConverters(
    value = [
        DeviceDbConverter::class
    ]
)

abstract class DeviceManagerDataBase:RoomDatabase(){
    abstract fun getDeviceInfoDao():DeviceInfoDao

    companion object {
        private const val DB_NAME = "device_manager.db"
        private lateinit var instance: DeviceManagerDataBase

        /**
         * Synchronized so that threads racing on the first call build only one instance.
         */
        @Synchronized
        fun getInstance(context: Context): DeviceManagerDataBase {
            if(!::instance.isInitialized){
               // allowMainThreadQueries lets DAO calls run on the main thread, which Room
               // otherwise rejects.
               instance = Room.databaseBuilder(
                    context.applicationContext,
                    DeviceManagerDataBase::class.java,
                    DB_NAME
                )
                    .allowMainThreadQueries()
                    .build()
            }

            return instance
        }
    }
}
