/*
 * Reply holding one device's details and its channel list; both stay null when the reply omits
 * devInfo or chlInfos.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DeviceDetailInfoRpy(
        @SerializedName("devInfo")
        var devInfo: DevDetailInfo? = null,
        @SerializedName("chlInfos")
        var chlInfos: List<ChannelDetail>? = null
) {
    override fun toString(): String {
        return "DeviceDetailInfoRpy(devInfo=$devInfo, chlInfos=$chlInfos)"
    }
}
