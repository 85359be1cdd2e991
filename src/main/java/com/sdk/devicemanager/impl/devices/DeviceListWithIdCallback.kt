/*
 * Supplies, as a no-argument function, those devices from the manager's current list whose
 * deviceId equals the id given at construction.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.dao.DeviceInfo

/**
 * 根据设备id获取设备列表回调
 * 
 * @property deviceId 设备id
 */
internal class DeviceListWithIdCallback(
    private val manager: BindDeviceManager, // 绑定设备管理器实例
    private val deviceId: String? // 设备id
) : () -> List<DeviceInfo> {
    /**
     * 调用该方法获取设备列表
     * 
     * @return 设备id与指定id相同的设备列表
     */
    override fun invoke(): List<DeviceInfo> {
        // 获取当前设备列表
        val deviceList = manager.getDeviceListWithDefense()

        // Builds a new list, empty when nothing matches, and holding every entry whose deviceId
        // repeats the id.
        return deviceList.filter {
            it.deviceId == deviceId
        }
    }
}
