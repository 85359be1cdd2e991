/*
 * Groups a type string, empty by default, with a nullable list of device-channel requests.
 */
package com.sdk.lib.bridge.bean

/**
 * @describe JS接收设备
 */
class JsReceiveDevice {
    var type: String = ""
    var list: List<JsDeviceChannelRequest>? = null
}
