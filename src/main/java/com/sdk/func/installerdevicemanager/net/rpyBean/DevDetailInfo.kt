/*
 * Device detail reply whose name, type, model and sn JSON keys map onto differently named
 * properties.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName
import com.sdk.common.utils.GsonUtils

data class DevDetailInfo(
    @SerializedName("name")
    var devName: String = "",
    @SerializedName("type")
    var deviceType: Int = 0,
    @SerializedName("model")
    var deviceMode: String = "",
    @SerializedName("sn")
    var deviceSn: String = "",
    var onlineStatus: Int = 0,
    var snPlain: String = "",
    var capability: String? = ""
) {
    fun getDeviceCapability(): DeviceCapability? {
        // A null or empty capability yields null; otherwise the JSON string is parsed anew on
        // every call, with nothing cached.
        return if (capability.isNullOrEmpty()) {
            null
        } else {
            GsonUtils.fromJson(capability, DeviceCapability::class.java)
        }
    }

}
