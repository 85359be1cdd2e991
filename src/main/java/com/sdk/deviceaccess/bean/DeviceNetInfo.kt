/*
 * Holds network type, signal strength and Wi-Fi SSID as nullable strings that default to empty.
 */
package com.sdk.deviceaccess.bean

/**
 *
 * 设备网络类型
 */

data class DeviceNetInfo(
    var netType: String? = "", // 网络类型
    var signalStrength: String? = "", // 信号强度
    var ssid: String? = "" // wifi名称
) {
    override fun toString(): String {
        return "DeviceNetInfo(netType=$netType, signalStrength=$signalStrength, ssid=$ssid)"
    }
}
