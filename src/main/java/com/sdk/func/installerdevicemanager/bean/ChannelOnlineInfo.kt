/*
 * Pairs a device id and an update time with a list of integer channel indexes.
 */
package com.sdk.func.installerdevicemanager.bean

data class ChannelOnlineInfo(
    var deviceId: String,
    var updateTime: Long,
    var channelList: List<Int>
)
