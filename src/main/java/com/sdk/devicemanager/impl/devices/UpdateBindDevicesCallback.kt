/*
 * Replaces the manager's bind-added devices with a new list. Incoming entries are tagged as bind
 * devices keyed by serial. Dropped devices get their last-seen time zeroed. New entries copy state
 * from matching current devices. replaceDevices then swaps the old bind ids for the new list. A
 * null list gives an empty replacement.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo

/**
 * 更新绑定设备列表回调
 * 
 * 用新的绑定设备列表替换原有的绑定设备
 * 
 * @property deviceList 待更新的设备列表
 */
internal class UpdateBindDevicesCallback(
    private val manager: BindDeviceManager, // 绑定设备管理器实例
    private val deviceList: List<DeviceInfo>? // 设备列表（可为空）
) : () -> Unit {
    /**
     * 调用该方法开始更新
     */
    override fun invoke() {
        // 获取原有所有设备列表
        val deviceList = manager.getDeviceListWithDefense()
        // 过滤出原有的绑定设备列表
        val filterList = deviceList.filter {
            it.addType == DeviceAddMethod.BIND
        }

        // 生成新的绑定设备列表
        val newBindDeviceList = this.deviceList?.map {
            // apply changes the caller's DeviceInfo objects in place and returns them.
            it.apply {
                this.deviceId = this.sn
                this.addType = DeviceAddMethod.BIND // 标记为绑定设备
            }
        } ?: emptyList<DeviceInfo>()

        // 需要删除的旧设备
        filterList.map { oldDevice ->
            val findDevice = newBindDeviceList.find { it.deviceId == oldDevice.deviceId }
            // Example: old ids A,B and new ids B,C set lastSeenTimes[A] to 0 only.
            if (findDevice == null) {
                // 已移除的设备，记录值重置为 0
                manager.lastSeenTimes[oldDevice.deviceId] = 0L
            }
        }

        // 从现有设备列表中补全新绑定设备的信息
        manager.getDeviceListWithDefense().forEach { device ->
            val bindDevice = newBindDeviceList.find { it.deviceId == device.deviceId }

            // Matching uses the serial-derived deviceId, so state is inherited from any current
            // device sharing it.
            bindDevice?.apply {
                plainSn = device.plainSn
                deviceAbility = device.deviceAbility
                channelList = device.channelList
                onlineStatus = device.onlineStatus
                maxCloudStorageChannels = device.maxCloudStorageChannels
                maxDirectStorageNum = device.maxDirectStorageNum
                maxIndirectStorageNum = device.maxIndirectStorageNum
            }
        }

        // 将绑定设备列表替换成最新的设备状态
        manager.replaceDevices(
            filterList.map { it.deviceId },
            newBindDeviceList
        )
    }
}
