/*
 * Holds a device detail reply for Gson; five fields read JSON keys named by SerializedName, while
 * onlineStatus, snPlain and capability use their property names.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DevDetailInfo(
    @SerializedName("name") var devName: String = "",
    @SerializedName("type") var deviceType: Int = 0,
    @SerializedName("model") var deviceMode: String = "",
    @SerializedName("version") var version: String = "",
    @SerializedName("sn") var deviceSn: String = "",
    var onlineStatus: Int = 0,
    var snPlain: String = "",
    var capability: DeviceCapability? = null,
)
