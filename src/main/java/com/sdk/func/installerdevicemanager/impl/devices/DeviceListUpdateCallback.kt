/*
 * Replaces the manager's BIND devices with the BIND entries of the given list, keeping locally
 * held fields for devices that already existed.
 */
package com.sdk.func.installerdevicemanager.impl.devices

import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.func.installerdevicemanager.dao.DeviceInfo

/**
 * Listener to update device list
 */
internal class DeviceListUpdateCallback(
    private val manager: BindDeviceManager,
    private val deviceList: List<DeviceInfo>?
) : () -> Any? {
    override fun invoke(): Any? {
        val localDevices = manager.getDevices()
        val localBindDeviceList = localDevices.filter { it.addType == DeviceAddMethod.BIND }
        // Only BIND entries are kept, and each passed-in object is mutated so that deviceId equals
        // its sn.
        val newDevicesFromPage = deviceList
            .orEmpty()
            .filter { it.addType == DeviceAddMethod.BIND }
            .onEach { devInfo ->
                devInfo.deviceId = devInfo.sn
                devInfo.addType = DeviceAddMethod.BIND
            }
        // Matching is by deviceId against every cached device, not only BIND ones; plainSn,
        // abilities, channels and online status carry over onto the new entry.
        manager.getDevices().forEach { oldDev ->
            val newDev = newDevicesFromPage.firstOrNull { it.deviceId == oldDev.deviceId }
            newDev?.apply {
                plainSn = oldDev.plainSn
                deviceAbility = oldDev.deviceAbility
                innerDeviceAbility = oldDev.innerDeviceAbility
                channelList = oldDev.channelList
                onlineStatus = oldDev.onlineStatus
            }
        }
        // The ids of BIND devices cached before this call go with the new list; a null deviceList
        // gives an empty new list.
        manager.replaceDevices(localBindDeviceList.map { it.deviceId }, newDevicesFromPage)
        return Unit
    }
}
