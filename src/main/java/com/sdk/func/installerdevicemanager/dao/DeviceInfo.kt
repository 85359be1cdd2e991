/*
 * Holds one device record that serves both as a Gson-mapped JSON object and as a Room table row.
 * Every property has a default, so the class can be built with no arguments and missing JSON keys
 * keep those defaults. Properties with alternate names accept either key when parsing, so name is
 * filled from "name" or "devName", while serialization writes only the first key. toString
 * replaces the data-class default with a hand-built listing of every property in declaration
 * order.
 */
package com.sdk.func.installerdevicemanager.dao

import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.sdk.func.installerdevicemanager.bean.ChannelInfo
import com.sdk.func.installerdevicemanager.bean.DeviceAbility
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod

/**
 *  设备实体类
 */
@Entity
data class DeviceInfo(
    @SerializedName("siteId")
    var siteId: String = "",
    @SerializedName("deviceId")
    var deviceId: String = "",
    @SerializedName("devSn")
    var sn: String = "",
    @SerializedName("snPlain")
    var plainSn: String = "",
    @SerializedName( value = "name",alternate = ["devName"])
    var name: String = "",
    @SerializedName("devMode")
    var mode: String = "",
    /**
     * 转移状态
     */
    @SerializedName("transferStatus")
    var transferStatus: Int = 0,

    /**
     * 设备来源
     * */
    @SerializedName("devSource")
    var devSource: Int = -1,
    @SerializedName(value = "type",alternate = ["deviceType"])
    var type: Int = 0,
    /**
     * 密码类型
     */
    @SerializedName("passwordType")
    var passwordType: Int = 0,
    @SerializedName("deviceUuid")
    var deviceUuid: String = "",
    @SerializedName("installerDeviceId")
    var installerDeviceId: String = "",
    var deviceAbility: List<DeviceAbility>? = ArrayList(),
    //存数据库使用的字段
    internal var innerDeviceAbility: List<String>? = ArrayList(),
    @SerializedName("channelList")
    var channelList: List<ChannelInfo>? = ArrayList(),
    @SerializedName("createTime")
    var createTime: String = "",
    /**
     * 在线离线状态
     */
    @SerializedName("onlineStatus")
    var onlineStatus: Int = 0,
    @SerializedName(value = "deviceCode",alternate = ["device_code"])
    var deviceCode: String = "",
    @SerializedName("deviceAddress")
    var address: String = "",
    @SerializedName("devicePort")
    var port: Int = 0,
    @SerializedName("deviceUserName")
    var userName: String = "",
    @SerializedName("devicePassword")
    var password: String = "",

    // 添加方式
    @SerializedName("addMethod")
    internal var addMethod: String = "",
    @SerializedName("addType")
    var addType: DeviceAddMethod = DeviceAddMethod.UNKNOWN,
    @SerializedName("maxShareNum")
    var maxShareNum: Int = 0,
    /**
     * 设备版本
     */
    var version:String = ""
) {
    // Builds one string in a StringBuilder. Text properties are wrapped in single quotes and all
    // other properties are printed bare, so an empty sn appears as sn='' while a port of 0 appears
    // as port=0.
    override fun toString(): String {
        return buildString {
            append("DeviceInfo(")
            append("siteId='$siteId', ")
            append("deviceId='$deviceId', ")
            append("sn='$sn', ")
            append("plainSn='$plainSn', ")
            append("name='$name', ")
            append("mode='$mode', ")
            append("transferStatus=$transferStatus, ")
            append("devSource=$devSource, ")
            append("type=$type, ")
            append("passwordType=$passwordType, ")
            append("deviceUuid='$deviceUuid', ")
            append("installerDeviceId='$installerDeviceId', ")
            // A null list prints as deviceAbility=null. A non-null list is rendered through its
            // elements' own toString, so an empty list gives deviceAbility=[].
            append("deviceAbility=$deviceAbility, ")
            append("innerDeviceAbility=$innerDeviceAbility, ")
            append("channelList=$channelList, ")
            append("createTime='$createTime', ")
            append("onlineStatus=$onlineStatus, ")
            append("deviceCode='$deviceCode', ")
            append("address='$address', ")
            append("port=$port, ")
            append("userName='$userName', ")
            append("password='$password', ")
            append("addMethod='$addMethod', ")
            append("addType=$addType, ")
            append("maxShareNum=$maxShareNum, ")
            // The last entry has no ", " separator, so the text ends cleanly before the closing
            // parenthesis appended next.
            append("version='$version'")
            append(")")
        }
    }
}
