/*
 * Carries per-event switch values for an IP consumer device as Ints that Gson reads from JSON
 * keys.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

/**
 * Several keys contain spaces, such as "Scene Change", and each of the seven fields defaults to 0.
 */
data class IPConsumerDevSwitch constructor(
    @SerializedName("offline")
    var offline: Int = 0,

    @SerializedName("Motion")
    var motion: Int = 0,

    @SerializedName("Person Detect")
    var personDetect: Int = 0,

    @SerializedName("PIR")
    var pir: Int = 0,

    @SerializedName("Scene Change")
    var sceneChange: Int = 0,

    @SerializedName("Clarity Abnormal")
    var clarityAbnormal: Int = 0,

    @SerializedName("Color Abnormal")
    var colorAbnormal: Int = 0
)
