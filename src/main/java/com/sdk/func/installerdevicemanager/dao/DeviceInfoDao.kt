/*
 * Room data-access interface for DeviceInfo rows. Inserts replace conflicting rows, delete and
 * update match rows by entity key, and two statements filter on the sn column.
 */
package com.sdk.func.installerdevicemanager.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DeviceInfoDao {

    /**
     * REPLACE removes any conflicting row before inserting this one, and the returned Long is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(device: DeviceInfo): Long

    @Delete
    fun delete(device: DeviceInfo): Int

    @Query("DELETE FROM DEVICEINFO WHERE sn is :deviceSn")
    fun deleteBySn(deviceSn:String):Int

    @Update
    fun updateDevice(device: DeviceInfo): Int

    @Query("SELECT * FROM DEVICEINFO")
    fun queryAllDeviceInfo(): List<DeviceInfo>

    @Query("SELECT * FROM DEVICEINFO where sn is :deviceSn")
    fun queryAllDeviceBySn(deviceSn:String):List<DeviceInfo>
}
