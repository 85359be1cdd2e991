/*
 * Device sn with its channel list; chls is null until set.
 */
package com.sdk.devicemanager.net.rpyBean

/**
 * 获取设备的通道列表
 */
data class ChannelsRpy(
    var sn:String="",
    var chls:MutableList<Channel>? = null
){
    data class Channel(
        var chlIndex:Int=0,
        var chlName:String=""
    )
}
