/*
 * Describes one device record both as a Room row in table tb_device_info and as a Gson object
 * whose JSON keys come from SerializedName. The data class copy, equals and hashCode only use the
 * constructor fields. id, deviceID and addType are declared in the body, so copyAll and toString
 * carry them across by hand. deviceType is never stored and is worked out from type on every read.
 */
package com.sdk.func.installerdevicemanager.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.func.installerdevicemanager.bean.ChannelInfo
import com.sdk.func.installerdevicemanager.bean.DeviceAbility
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod

@Entity(tableName = "tb_device_info")
data class DeviceInfoDbBean(
    @SerializedName("sn") var sn: String = "",
    @SerializedName(value = "name", alternate = ["devName"]) var name: String = "",
    @SerializedName("mode") var mode: String = "",
    @SerializedName("type") var type: Int = 0,
    @SerializedName("deviceAbility") var deviceAbility: List<DeviceAbility>? = null,
    @SerializedName("channelList") var channelList: List<ChannelInfo>? = null,
    @SerializedName("createTime") var createTime: String = "",
    @SerializedName("maxShareNum") var maxShareNum: Int = 0,
    @SerializedName("device_code") var deviceCode: String = "",
    @SerializedName("ip") var ip: String = "",
    @SerializedName("port") var port: Int = 0,
    @SerializedName("userName") var userName: String = "",
    @SerializedName("userPwd") var userPwd: String = "",
    @SerializedName("id") var shareId: String = "",
    @SerializedName("ownerId") var ownerId: String = "",
    @SerializedName("recipientId") var recipientId: String = ""
) {
    /**
     * Because this is a body property, two beans that differ only in id still compare equal. A
     * value of 0 lets Room assign the key on insert.
     */
    @SerializedName("prmkeyId")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @SerializedName("deviceID")
    @ColumnInfo(name = "device_id")
    var deviceID: String = ""

    @SerializedName("addType")
    @ColumnInfo(name = "add_type")
    var addType: DeviceAddMethod = DeviceAddMethod.UNKNOWN

    // 读取时总是根据type计算，设置的值只保存在字段中
    @Ignore
    var deviceType: DeviceType = DeviceType.unknown
        get() = DeviceType.getDeviceTypeWithInt(type)

    /**
     * copy() fills only the constructor properties and leaves id, deviceID and addType at their
     * defaults, so they are copied back here. A bean made with copy() alone would carry id 0 and
     * get a new key if inserted.
     */
    fun copyAll(): DeviceInfoDbBean {
        return copy().apply {
            id = this@DeviceInfoDbBean.id
            deviceID = this@DeviceInfoDbBean.deviceID
            addType = this@DeviceInfoDbBean.addType
            deviceType = this@DeviceInfoDbBean.deviceType
        }
    }

    /**
     * Written by hand because the generated toString would leave out the body properties.
     */
    override fun toString(): String {
        return "DeviceInfo(sn='$sn', name='$name', mode='$mode', type=$type, deviceAbility=$deviceAbility, " +
                "channelList=$channelList, createTime='$createTime', maxShareNum=$maxShareNum, " +
                "deviceCode='$deviceCode', ip='$ip', port=$port, userName='$userName', userPwd='$userPwd', " +
                "shareId='$shareId', ownerId='$ownerId', recipientId='$recipientId', id=$id, " +
                "deviceID='$deviceID', addType=$addType, deviceType=$deviceType)"
    }
}
