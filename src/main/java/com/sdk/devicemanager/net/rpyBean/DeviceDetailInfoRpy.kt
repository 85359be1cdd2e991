/*
 * Reply holding device details and its channel list under the devInfo and chlInfos keys; either
 * stays null when absent.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DeviceDetailInfoRpy(
    @SerializedName(value = "devInfo")
    var devInfo: DevDetailInfo? = null,
    @SerializedName(value = "chlInfos")
    var chlInfos: MutableList<ChannelDetail>? = null
)
