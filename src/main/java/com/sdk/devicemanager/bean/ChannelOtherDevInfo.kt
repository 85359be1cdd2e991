/*
 * Carries a channel device's version strings, parsed by Gson from JSON keys matching the field
 * names; any missing key leaves its field null.
 */
package com.sdk.devicemanager.bean

import com.google.gson.annotations.SerializedName

data class ChannelOtherDevInfo(
        @SerializedName(value = "ver")
        var ver: String? = null,
        @SerializedName(value = "hVer")
        var hVer: String? = null,
        @SerializedName(value = "kernelVer")
        var kernelVer: String? = null,
        @SerializedName(value = "MCU")
        var MCU: String? = null,
        @SerializedName(value = "verDate")
        var verDate: String? = null
)
