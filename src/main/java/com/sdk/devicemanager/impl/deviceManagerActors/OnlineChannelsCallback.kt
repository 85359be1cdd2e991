/*
 * Handles an online-channel query for one device. A non-empty channel list either adds a new
 * ChannelOnlineInfo to the actor's onlineChannels or updates the supplied record in place. The
 * device manager and onComplete then receive the list in every case.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.devicemanager.bean.ChannelOnlineInfo
import com.sdk.devicemanager.intf.BaseDeviceManager

class OnlineChannelsCallback(
    private val channelOnlineInfo: ChannelOnlineInfo?,
    private val outer: DeviceInfoActor,
    private val deviceId: String,
    private val deviceManager: BaseDeviceManager,
    private val onComplete: (Int, List<Int>?) -> Unit
) : (Int, Any?) -> Unit {
    override fun invoke(code: Int, data: Any?) {
        val channels = data as List<Int>?
        if (!channels.isNullOrEmpty()) {
            // Only the record passed in is checked. onlineChannels is not searched, so a null
            // record always appends a new entry.
            if (channelOnlineInfo == null) {
                outer.onlineChannels.add(
                    ChannelOnlineInfo(
                        deviceId,
                        System.currentTimeMillis(),
                        channels
                    )
                )
            } else {
                channelOnlineInfo.updateTime = System.currentTimeMillis()
                channelOnlineInfo.channelList = channels
            }
        }
        // This runs even for a null or empty list, whatever the code.
        deviceManager.updateChannelOnlineStatus(deviceId, channels)
        onComplete.invoke(code, channels)
    }

}
