/*
 * Refreshes the device list of the first ShareDeviceManager in manager.devices, hands the result
 * code to onComplete through deliverCode, then removes uKey from owner.jobs.
 */
package com.sdk.devicemanager.impl

import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import java.util.UUID

internal class RefreshShareDevsAuthJob(
    private val owner: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val onComplete: (Int) -> Unit
) {
    suspend operator fun invoke() {
        // Needs at least one ShareDeviceManager in manager.devices; first() throws
        // NoSuchElementException when none is present.
        val provider = manager.devices.filter { it is ShareDeviceManager }.first() as ShareDeviceManager
        val result = manager.deviceListActor.refreshSpecTypeDeviceList(provider)
        app.util.ConcatAndCallUtils.deliverCode(result, onComplete)
        // Removal runs only after the refresh returns; if an earlier step throws, the uKey entry
        // stays in owner.jobs.
        owner.jobs.remove(uKey)
    }
}
