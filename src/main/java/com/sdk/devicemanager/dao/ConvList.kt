package com.sdk.devicemanager.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.sdk.deviceaccess.bean.DeviceDoorLock
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.DeviceAbility

/** Room's type converters of DeviceManagerDataBase: DeviceInfo's lists and access-control config kept as JSON. */
class ConvList {
    private val gson = Gson()

    @TypeConverter
    fun fromDoorLocks(value: List<DeviceDoorLock>?): String? = gson.toJson(value)

    @TypeConverter
    fun toDoorLocks(value: String?): List<DeviceDoorLock>? = gson.fromJson(value, object : TypeToken<List<DeviceDoorLock>>() {}.type)

    @TypeConverter
    fun fromDeviceAbility(value: List<DeviceAbility>?): String? = gson.toJson(value)

    @TypeConverter
    fun toDeviceAbility(value: String?): List<DeviceAbility>? = gson.fromJson(value, object : TypeToken<List<DeviceAbility>>() {}.type)

    @TypeConverter
    fun fromChannelList(value: List<ChannelInfo>?): String? = gson.toJson(value)

    @TypeConverter
    fun toChannelList(value: String?): List<ChannelInfo>? = gson.fromJson(value, object : TypeToken<List<ChannelInfo>>() {}.type)

    @TypeConverter
    fun fromStringList(value: List<String>?): String? = gson.toJson(value)

    @TypeConverter
    fun toStringList(value: String?): List<String>? = gson.fromJson(value, object : TypeToken<List<String>>() {}.type)

    @TypeConverter
    fun fromAccessControlConfig(value: DevAccessControlConfig?): String? = gson.toJson(value)

    @TypeConverter
    fun toAccessControlConfig(value: String?): DevAccessControlConfig? = gson.fromJson(value, DevAccessControlConfig::class.java)
}
