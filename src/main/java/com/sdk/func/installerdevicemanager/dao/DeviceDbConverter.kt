package com.sdk.func.installerdevicemanager.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdk.func.installerdevicemanager.bean.ChannelInfo
import com.sdk.func.installerdevicemanager.bean.DeviceAbility

/** Room's type converters of DeviceManagerDataBase: DeviceInfoDbBean's lists kept as JSON. */
class DeviceDbConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromDeviceAbility(value: List<DeviceAbility>?): String? = gson.toJson(value)

    @TypeConverter
    fun toDeviceAbility(value: String?): List<DeviceAbility>? = gson.fromJson(value, object : TypeToken<List<DeviceAbility>>() {}.type)

    @TypeConverter
    fun fromChannelList(value: List<ChannelInfo>?): String? = gson.toJson(value)

    @TypeConverter
    fun toChannelList(value: String?): List<ChannelInfo>? = gson.fromJson(value, object : TypeToken<List<ChannelInfo>>() {}.type)
}
