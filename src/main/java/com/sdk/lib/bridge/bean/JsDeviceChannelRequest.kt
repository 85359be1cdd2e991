/*
 * Adds a nullable device id and a nullable channel index to the fields JsBaseRequest declares.
 */
package com.sdk.lib.bridge.bean

/**
 * @describe JS请求设备信息
 */
class JsDeviceChannelRequest : JsBaseRequest() {
    var devId: String? = null
    var channelIndex: Int? = null
}
