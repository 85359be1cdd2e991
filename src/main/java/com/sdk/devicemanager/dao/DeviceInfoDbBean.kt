/*
 * Device record used on the database side, with a Gson name on each field so it can be read from
 * or written to JSON. Only the constructor properties take part in the generated copy, equals and
 * hashCode. The body properties id, deviceID and addType are kept apart from these, which is why
 * copyAll sets them by hand.
 */
package com.sdk.devicemanager.dao

import com.google.gson.annotations.SerializedName
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod

/**
 * 数据库用的设备信息Bean
 */
data class DeviceInfoDbBean(
    @SerializedName("sn")
    var sn: String = "",

    @SerializedName( value = "name", alternate = ["devName"])
    var name: String = "",

    @SerializedName("mode")
    var mode: String = "",

    @SerializedName("type")
    var type: Int = 0,

    @SerializedName("deviceAbility")
    var deviceAbility: List<DeviceAbility>? = null,

    @SerializedName("channelList")
    var channelList: List<ChannelInfo>? = null,

    @SerializedName("createTime")
    var createTime: String = "",

    @SerializedName("maxShareNum")
    var maxShareNum: Int = 0,

    @SerializedName("device_code")
    var deviceCode: String = "",

    // IP添加相关字段
    @SerializedName("ip")
    var ip: String = "",

    @SerializedName("port")
    var port: Int = 0,

    @SerializedName("userName")
    var userName: String = "",

    @SerializedName("userPwd")
    var userPwd: String = "",

    @SerializedName("id")
    var shareId: String = "",

    @SerializedName("ownerId")
    var ownerId: String = "",

    @SerializedName("recipientId")
    var recipientId: String = ""
) {
    // 主键
    @SerializedName("prmkeyId")
    var id: Long = 0

    /**
     * Declared in the class body, so this field is left out of copy, equals, hashCode and the
     * generated toString.
     */
    @SerializedName("deviceID")
    var deviceID: String = ""

    @SerializedName("addType")
    var addType: DeviceAddMethod = DeviceAddMethod.UNKNOWN

    // 读取时总是根据type计算
    var deviceType: DeviceType = DeviceType.unknown
        get() = DeviceType.getDeviceTypeWithInt(type)

    /**
     * Takes the constructor fields from copy(), then sets id, deviceID and addType from this
     * object; without those lines the copy would hold 0, an empty string and UNKNOWN instead.
     */
    fun copyAll():DeviceInfoDbBean{
       val item =  copy();
        item.id = id
        item.deviceID = deviceID
        item.addType = addType
        item.deviceType = deviceType
        return item
    }

    /**
     * Written by hand so that the body properties, and deviceType as computed from type, appear
     * next to the constructor fields.
     */
    override fun toString(): String {
        return "DeviceInfo(sn='$sn', name='$name', mode='$mode', type=$type, deviceAbility=$deviceAbility, " +
                "channelList=$channelList, createTime='$createTime', maxShareNum=$maxShareNum, " +
                "deviceCode='$deviceCode', ip='$ip', port=$port, userName='$userName', userPwd='$userPwd', " +
                "shareId='$shareId', ownerId='$ownerId', recipientId='$recipientId', id=$id, " +
                "deviceID='$deviceID', addType=$addType, deviceType=$deviceType)"
    }
}
