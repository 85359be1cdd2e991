/*
 * Mutable record of one device channel; all fields have defaults, and only ip and capability may
 * be null.
 */
package com.sdk.devicemanager.net.rpyBean

data class ChannelDetail(
    var sn: String = "",
    var chlIndex: Int = 0,
    var chlName: String = "",
    var model: String = "",
    var version: String = "",
    var ip: String? = null,
    var status: Int = 0,
    var capability: ChannelCapability? = null,
    var onlineTime: String = "",
    var offlineTime: String = ""
)
