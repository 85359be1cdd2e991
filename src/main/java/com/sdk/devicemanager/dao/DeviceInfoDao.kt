/*
 * Room data-access interface for the deviceinfo table, covering single-row insert, update and
 * delete, a bulk delete, and reads of either all rows or the rows whose sn matches.
 */
package com.sdk.devicemanager.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DeviceInfoDao {
    /**
     * Returns the new row id, and replaces any row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: DeviceInfo): Long
    @Update
    fun updateDevice(device: DeviceInfo):Int

    @Delete
    fun delete(device: DeviceInfo): Int

    //删除所有设备
    @Query("delete from deviceinfo")
    fun deleteBySn(deviceSn: String):Int

    @Query("SELECT * FROM deviceinfo")
    fun queryAllDeviceInfo(): List<DeviceInfo>

    @Query("select * from deviceinfo where  sn = :deviceSn")
    fun queryAllDeviceBySn(deviceSn:String): List<DeviceInfo>
}
