/*
 * Lists a device's channels by index and name, keyed by sn; chls defaults to null.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean

data class ChannelsRpy(
    var sn: String = "",
    var chls: List<Channel>? = null
) {
    data class Channel(
        var chlIndex: Int = 0,
        var chlName: String = ""
    )
}
