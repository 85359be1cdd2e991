package com.sdk.func.installerdevicemanager.bean

/**
 *  description：子码流分辨率对象
 */
data class SubStreamResolution(
    var deviceId: String = "",
    var channelIndex: Int = 0,
    var resolutionList: List<String> = emptyList()
)
