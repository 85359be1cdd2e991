/*
 * Reply with the single field failNum, which stays null when the JSON lacks that key.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DeviceGuideRpy(
    @SerializedName(value = "failNum")
    var failNum: Int?
)
