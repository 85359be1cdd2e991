/*
 * Wraps a list of per-channel stream records as a DeviceExtRespData, and toString appends the
 * superclass text.
 */
package com.sdk.deviceaccess.bean

class ChannelVideoStreamInfos(var itemList: List<ChannelVideoStreamInfo>) : DeviceExtRespData() {
    override fun toString(): String {
        return "ChannelVideoStreamInfos(itemList=$itemList) ${super.toString()}"
    }
}
