/*
 * Turns a device's channel-list reply into a map and passes it to the result callback through
 * StartupUtils.resumeWithMap. The class is itself the (code, DeviceChannel?) function that the
 * device layer invokes.
 */
package com.zalvolio.wys_installer_device_manager

import ability.ListUtils
import com.sdk.deviceaccess.bean.DeviceChannel
import com.beldevo.superlive2.sartuptask.StartupUtils

// 获取设备[devId]的通道列表
internal class ChannelListCallback(
    private val devId: String,
    private val callback: (Result<Map<String, Any?>>) -> Unit
) : (Int, DeviceChannel?) -> Unit {
    override fun invoke(code: Int, info: DeviceChannel?) = StartupUtils.resumeWithMap(mutableMapOf<String, Any?>().also { map ->
        map["code"] = code
        // If info is null or its channel list is empty, the map holds only "code" and has no
        // "channelList" key.
        info?.let {
            if (info.channelList.isNotEmpty()) {
                map["channelList"] = info.channelList.map { c ->
                    mutableMapOf<String, Any?>().also {
                        // Every channel entry repeats the device id given to the constructor,
                        // because the channel objects do not carry it.
                        it["deviceId"] = devId
                        it["chlIndex"] = c.chlIndx
                        it["chlName"] = c.chlName
                        it["abilityList"] = c.capacityList?.let { list -> ListUtils.toAbilityList(list) }
                    }
                }
            }
        }
    }, callback)
}
