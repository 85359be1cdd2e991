/*
 * Wraps a device's channel list on top of the shared extension fields.
 */
package com.sdk.deviceaccess.bean

/**
 * <pre>
 *     desc   : 设备通道列表
 * </pre>
 */
class DeviceChannel(
    val channelList: List<ChannelInfo>
) : DeviceExtRespData() {

    /**
     * Appends the parent's text so the extension maps follow the channel list.
     */
    override fun toString(): String {
        return "DeviceChannel(channelList=$channelList) ${super.toString()}"
    }
}
