/*
 * Forwards a serial-number add request, with a name and credentials, to the manager's add-device
 * actor, then removes uKey from the outer manager's jobs once that call returns.
 */
package com.sdk.devicemanager.impl

import com.sdk.devicemanager.impl.devices.DriftDeviceManager
import com.sdk.devicemanager.intf.AddDeviceIpCallback
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class AddDeviceWithSnLaunch(
    private val outerManager: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val sn: String,
    private val deviceName: String,
    private val userName: String,
    private val password: String,

    private val onComplete: AddDeviceIpCallback,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        with(manager.addDeviceActor) {
            addDeviceWithSn(
                manager.context,
                manager.devices.filterIsInstance<DriftDeviceManager>()
                    .lastOrNull(),
                sn,
                userName,
                password,
                deviceName,
                onComplete,
            )
        }
        outerManager.jobs.remove(uKey)
    }
}
