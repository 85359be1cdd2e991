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
    override fun invoke(p1: Int, p2: Any?) {
        val tempRes = p2 as List<Int>?
        if (!tempRes.isNullOrEmpty()) {
            // A non-empty list adds a new entry for this device or refreshes the existing entry's
            // time and channels.
            if (channelOnlineInfo == null) {
                outer.onlineChannels.add(
                    ChannelOnlineInfo(
                        deviceId,
                        System.currentTimeMillis(),
                        tempRes
                    )
                )
            } else {
                channelOnlineInfo.updateTime = System.currentTimeMillis()
                channelOnlineInfo.channelList = tempRes
            }
        }
        // Runs for every result, including null or empty lists and any code.
        deviceManager.updateChannelOnlineStatus(deviceId, tempRes)
        onComplete.invoke(p1, tempRes)
    }

}
