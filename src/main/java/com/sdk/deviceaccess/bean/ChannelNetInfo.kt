/*
 * Record of a channel's name, number, device id, address, user name and port, with the port kept
 * as text.
 */
package com.sdk.deviceaccess.bean

data class ChannelNetInfo(
    var chlName: String = "",
    var chlNum: Int = 0,
    var devId: String = "",
    var ipAddress: String = "",
    var port: String = "",
    var userName: String = ""
)
