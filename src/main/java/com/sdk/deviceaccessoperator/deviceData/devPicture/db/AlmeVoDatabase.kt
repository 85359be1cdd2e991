/*
 * Room database for device pictures: the property wraps the abstract DAO accessor that Room
 * implements, and the companion returns the database from AlmeVoDbProvider alongside a migration
 * object.
 */
package com.sdk.deviceaccessoperator.deviceData.devPicture.db

import androidx.room.RoomDatabase
import migration.DatabaseMigration
import almevo.AlmeVoDbProvider
import almevo.DeviceImageDao

abstract class AlmeVoDatabase : RoomDatabase() {
    abstract fun pictureDao(): DeviceImageDao

    val pictureDao: DeviceImageDao get() = pictureDao()

    companion object {
        var instance: AlmeVoDatabase? = null

        // Java callers see this method as getDatabase().
        @JvmName("getDatabase")
        fun getInstance(): AlmeVoDatabase = AlmeVoDbProvider.getDatabase()

        /**
         * 数据库版本升级，属性增加时，需要增加迁移脚本结构
         */
        val migration = DatabaseMigration(2, 3, 17)
    }
}
