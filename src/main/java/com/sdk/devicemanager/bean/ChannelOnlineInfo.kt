/*
 * Pairs a device id and update time with its channel numbers.
 */
package com.sdk.devicemanager.bean

data class ChannelOnlineInfo(var deviceId:String,
                             var updateTime:Long,
                             var channelList:List<Int>)
