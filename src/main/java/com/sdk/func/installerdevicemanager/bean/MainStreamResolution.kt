/*
 * Pairs one device channel with its list of resolution strings, defaulting to empty values.
 */
package com.sdk.func.installerdevicemanager.bean

data class MainStreamResolution(
    var deviceId:String="",
    var channelIndex:Int=0,
    var resolutionList:List<String> = listOf()
)
