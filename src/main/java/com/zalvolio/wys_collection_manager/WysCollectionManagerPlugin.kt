package com.zalvolio.wys_collection_manager

import devices.DeviceManagerHolder

/** WysCollectionManagerPlugin */
class WysCollectionManagerPlugin {

    /** Loads the channel list of every device that has none yet. */
    private suspend fun updateDeviceChannels(deviceIds: List<String>) {
        deviceIds.forEach {
            val complete = UpdateChannelSkipCallback
            val deviceManager = DeviceManagerHolder.manager
            val deviceInfo = deviceManager.getDeviceById(it)
            // Unknown ids and devices that already have channels complete at once, without a sync.
            if (deviceInfo == null) {
                complete()
                return@forEach
            }
            // A null channel list counts as empty, so it triggers a sync.
            if ((deviceInfo.channelList?.size ?: 0) > 0) {
                complete()
                return@forEach
            }
            deviceManager.syncChannelList(it, UpdateDeviceChannelCallback(complete))
        }
    }
}
