/*
 * Copies device detail, abilities and channel list onto the cached device whose id equals
 * deviceId, then hands it back to the manager. The Ref holders are read when invoke runs, not at
 * construction, so values stored into them afterwards are the ones applied.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import com.sdk.func.installerdevicemanager.bean.ChannelInfo
import com.sdk.func.installerdevicemanager.bean.DeviceAbility
import com.sdk.func.installerdevicemanager.net.rpyBean.DevDetailInfo
import cm.ResultWrapper
import kotlin.jvm.internal.Ref
import logging2.AppLogger

/**
 * 修改设备详情后的操作，用于跟新到设备集合上
 */
internal class DeviceDetailUpdateCallback(
    private val manager: BindDeviceManager,
    private val channelList: ArrayList<ChannelInfo>,
    private val deviceId: String?,
    private val deviceDetail: Ref.ObjectRef<DevDetailInfo?>,
    private val devAbilityList: Ref.ObjectRef<List<DeviceAbility>?>,
    private val innerDevAbilityList: Ref.ObjectRef<List<String>?>
) : () -> Any? {
    override fun invoke(): Any? {
        val matchDevices = manager.getDevices().filter { d ->
            d.deviceId == deviceId
        }

        // Nothing is written when no cached device matches or the channel list is empty, so an
        // empty channel result leaves the cache as it was.
        if (matchDevices.isEmpty() || channelList.isEmpty()) {
            return Unit
        }
        // Any error while applying is logged rather than thrown, and Unit is still returned.
        runCatching {
            val device = matchDevices[0]
            // Detail fields are copied only when a detail is present; abilities and channels below
            // are set either way, even to null.
            deviceDetail.element?.let { device.apply {
                plainSn = it.snPlain
                mode = it.deviceMode
                type = it.deviceType
                onlineStatus = it.onlineStatus
            } }
            device.deviceAbility = devAbilityList.element
            device.innerDeviceAbility = innerDevAbilityList.element
            device.channelList = channelList
            manager.updateDevices(listOf(device))
        }.onFailure { err ->
            AppLogger.logException(err)
        }
        return Unit
    }
}
