/*
 * Refreshes the device list through the manager's list actor, refreshes each distinct device's
 * detail at most every 30 minutes, then reports the result code to onComplete and drops uKey from
 * owner.jobs.
 */
package com.sdk.devicemanager.impl

import java.util.UUID

internal class RefreshDeviceListJob(
    private val owner: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val needRefreshChannel: Boolean,
    private val onComplete: (Int) -> Unit
) {
    suspend operator fun invoke() {
        val result = manager.deviceListActor.refreshAllDeviceList(manager.context,manager.devices, needRefreshChannel)
        // refresh the details of all devices at most once every 30 minutes
        if (System.currentTimeMillis() - DeviceManager.lastSyncTime >= 30*60*1000){
            val devices = manager.getDistinctDevices()
            if (devices.isNotEmpty()){
                // The time is stamped only when devices exist, so an empty list leaves it
                // unchanged and the next run tries again.
                DeviceManager.lastSyncTime = System.currentTimeMillis()
                devices.map { it.deviceId }.forEach { deviceId ->
                    manager.refreshDeviceDetail(deviceId) { }
                }
            }
        }
        app.util.ConcatAndCallUtils.deliverCode(result, onComplete)
        owner.jobs.remove(uKey)
    }
}
