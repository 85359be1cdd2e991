/*
 * Describes one channel of a device: its name, model, online state, mapped abilities, and the
 * resolution lists for the main and sub streams. The share fields take their JSON keys from Gson
 * SerializedName annotations.
 */
package com.sdk.func.installerdevicemanager.bean

import com.google.gson.annotations.SerializedName
import com.sdk.func.installerdevicemanager.net.rpyBean.ChannelCapability

/**
 * onlineStatus defaults to 1 and status defaults to ONLINE, but the two fields are set separately
 * and nothing keeps them in sync.
 */
data class ChannelInfo(
    var deviceId: String = "",
    var chlIndex: Int = 0,
    var chlName: String = "",
    var model: String = "",
    var onlineStatus: Int = 1,
    var status: OnlineStatus = OnlineStatus.ONLINE,
    /********************映射能力**********************/
    var abilityList: List<DeviceAbility>? = null,
    //存储设备上报的原始能力集
    internal var innerAbilityList: List<String>? = null,
    //主码流分辨率能力集
    var mainResolution: List<ChannelCapability.ResBean>? = null,
    //子码流分辨率能力集
    var subResolution: List<ChannelCapability.ResBean>? = null,
    @SerializedName("id") var shareId: String = "",
    @SerializedName("ownerId") var ownerId:String = "",
    @SerializedName("recipientId") var recipientId:String = ""
)
