/*
 * Groups one device channel with its list of sub-stream resolution strings; all fields are mutable
 * and default to empty or zero.
 */
package com.sdk.devicemanager.bean

data class SubStreamResolution(
    /**
     * 设备 SN
     */
    var deviceId: String = "",
    /**
     * 通道号
     */
    var channelIndex: Int = 0,
    /**
     * 该设备下子码流分辨率集合
     */
    var resolutionList: List<String> = emptyList()
)
