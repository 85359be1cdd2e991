/*
 * Holds one device record as mutable properties that Gson fills from JSON, with @SerializedName
 * choosing the JSON keys and, for name, type and deviceCode, an alternate key that is accepted
 * only when reading. Every constructor parameter has a default, so Kotlin emits a no-argument
 * constructor on the JVM and Gson starts from these defaults, leaving any key missing from the
 * JSON at its default. The explicit equals compares every constructor property. hashCode is still
 * generated from those same properties, so both stay consistent. toString prints only a subset of
 * the fields.
 */
package com.sdk.devicemanager.dao

import com.google.gson.annotations.SerializedName
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.sdk.deviceaccess.bean.DeviceDoorLock
import com.sdk.devicemanager.bean.ChannelInfo
import com.sdk.devicemanager.bean.DeviceAbility
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.net.rpyBean.RegisterType

data class DeviceInfo(
    @SerializedName(value = "deviceId")
    var deviceId: String = "",
    @SerializedName(value = "sn")
    var sn: String = "",
    var plainSn: String = "",
    @SerializedName(value = "name", alternate = ["devName"])
    var name: String = "",
    @SerializedName(value = "mode")
    var mode: String = "",
    @SerializedName(value = "type", alternate = ["deviceType"])
    var type: Int = 0,

    var devAccessControlConfig: DevAccessControlConfig? = null,
    var doorLocks: List<DeviceDoorLock>? = null,

    var deviceAbility: List<DeviceAbility>? = arrayListOf(),

    /**
     * 支持云存储的通道数量
     */
    var maxCloudStorageChannels: Int = 0,
    var maxDirectStorageNum: Int = 0,
    var maxIndirectStorageNum: Int = 0,

    @SerializedName(value = "channelList")
    var channelList: List<ChannelInfo>? = arrayListOf(),
    @SerializedName(value = "createTime")
    var createTime: String = "",
    @SerializedName(value = "onlineStatus")
    var onlineStatus: Int = 0,
    @SerializedName(value = "deviceCode", alternate = ["device_code"])
    var deviceCode: String = "",
    @SerializedName(value = "address")
    var address: String = "",
    @SerializedName(value = "port")
    var port: Int = 0,
    @SerializedName(value = "userName")
    var userName: String = "",
    @SerializedName(value = "password")
    var password: String = "",
    @SerializedName(value = "addType")
    var addType: DeviceAddMethod = DeviceAddMethod.UNKNOWN,
    @SerializedName(value = "ownerType")
    var ownerType: Int? = null,
    @SerializedName(value = "maxShareNum")
    var maxShareNum: Int = 0,
    @SerializedName(value = "deviceNumber ")
    var deviceNumber: String = "",
    @SerializedName(value = "version")
    var version: String = "",
    @SerializedName(value = "kernelVersion")
    var kernelVersion: String = "",
    @SerializedName(value = "hardwareVersion")
    var hardwareVersion: String = "",
    @SerializedName(value = "mcuVersion")
    var mcuVersion: String = "",
    @SerializedName(value = "releaseDate")
    var releaseDate: String = "",
    var isHasConfig: Boolean = true,
    /**
     * 设备分享权限
     */
    var deviceShareAuth: List<String>? = null,
    var registered: Boolean = true,
    var isRepeat: Boolean = false,

    val registerType: Int = RegisterType.p2pV2.value
) {


    // Compares all thirty-four constructor properties one by one and returns false at the first
    // difference. A property added to the constructor but not to this chain would be ignored here,
    // yet still counted by the generated hashCode.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A data class is final, so this accepts only DeviceInfo instances, and the smart cast
        // lets the following lines read other's properties directly.
        if (other !is DeviceInfo) return false

        if (deviceId != other.deviceId) return false
        if (sn != other.sn) return false
        if (plainSn != other.plainSn) return false
        if (name != other.name) return false
        if (mode != other.mode) return false
        if (type != other.type) return false
        if (devAccessControlConfig != other.devAccessControlConfig) return false
        if (doorLocks != other.doorLocks) return false
        // The list properties compare through List.equals, which checks elements in order. A null
        // list and an empty list are not equal, so a deviceAbility of null against the default
        // arrayListOf() returns false.
        if (deviceAbility != other.deviceAbility) return false
        if (maxCloudStorageChannels != other.maxCloudStorageChannels) return false
        if (maxDirectStorageNum != other.maxDirectStorageNum) return false
        if (maxIndirectStorageNum != other.maxIndirectStorageNum) return false
        if (channelList != other.channelList) return false
        if (createTime != other.createTime) return false
        if (onlineStatus != other.onlineStatus) return false
        if (deviceCode != other.deviceCode) return false
        if (address != other.address) return false
        if (port != other.port) return false
        if (userName != other.userName) return false
        if (password != other.password) return false
        if (addType != other.addType) return false
        if (ownerType != other.ownerType) return false
        if (maxShareNum != other.maxShareNum) return false
        if (deviceNumber != other.deviceNumber) return false
        if (version != other.version) return false
        if (kernelVersion != other.kernelVersion) return false
        if (hardwareVersion != other.hardwareVersion) return false
        if (mcuVersion != other.mcuVersion) return false
        if (releaseDate != other.releaseDate) return false
        if (isHasConfig != other.isHasConfig) return false
        if (deviceShareAuth != other.deviceShareAuth) return false
        if (registered != other.registered) return false
        if (isRepeat != other.isRepeat) return false
        if (registerType != other.registerType) return false

        return true
    }

    // Prints a chosen subset. plainSn, type, channelList and similar fields appear, while
    // password, ownerType, devAccessControlConfig, doorLocks, the kernel, hardware and MCU
    // versions, registered, isRepeat and registerType do not. Two records can therefore print the
    // same yet not be equal.
    override fun toString(): String {
        // maxCloudStorageChannels is printed under the label cloudStorageChlNum. The version and
        // deviceShareAuth entries have no comma before the next label.
        return "DeviceInfo(deviceId='$deviceId', sn='$sn', plainSn='$plainSn', " +
            "name='$name', mode='$mode', type=$type, deviceAbility=$deviceAbility, " +
            "cloudStorageChlNum=$maxCloudStorageChannels, channelList=$channelList, " +
            "createTime='$createTime', onlineStatus=$onlineStatus, " +
            "deviceCode='$deviceCode', address='$address', port=$port, userName='$userName', " +
            "addType=$addType, maxShareNum=$maxShareNum, " +
            "deviceNumber=$deviceNumber, version='$version' " +
            "deviceShareAuth=$deviceShareAuth isHasConfig=$isHasConfig)"
    }

}
