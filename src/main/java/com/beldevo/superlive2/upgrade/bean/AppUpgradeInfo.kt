/*
 * Holds an upgrade-check record that Gson fills from the JSON keys named in @SerializedName. Every
 * property has a default: -1 for the Int codes, empty strings and false flags. Keys missing from
 * the JSON keep those defaults.
 */
package com.beldevo.superlive2.upgrade.bean

import com.google.gson.annotations.SerializedName

data class AppUpgradeInfo(
    @SerializedName("appId")
    var appId: String = "",
    @SerializedName("cold")
    var cold: Int = -1,
    @SerializedName("appPlatform")
    var appPlatform: Int = -1,
    @SerializedName("downloadLink")
    var downloadLink: String = "",
    @SerializedName("hwDownloadLink")
    var hwDownloadLink: String = "",
    @SerializedName("latestVer")
    var latestVer: String = "",
    @SerializedName("minSupportVer")
    var minSupportVer: String = "",
    @SerializedName("needForceUpdate")
    var needForceUpdate: Boolean = false,
    @SerializedName("newVerAvailable")
    var newVerAvailable: Boolean = false,
)
