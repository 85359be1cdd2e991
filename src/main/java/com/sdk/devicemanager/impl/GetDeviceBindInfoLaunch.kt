/*
 * Resolves the provider for one device ID on manager, asks the device-info actor for its bind
 * info, which reports through onComplete, then removes uKey from the outer manager's jobs.
 */
package com.sdk.devicemanager.impl

import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class GetDeviceBindInfoLaunch(
    private val outerManager: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val deviceId: String,

    private val onComplete: (Any?, Any?) -> Unit,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        with(manager.deviceInfoActor) {
            val provider = manager.findDeviceProvider(deviceId)
            getDeviceBindInfo(provider, deviceId, onComplete)
        }
        outerManager.jobs.remove(uKey)
    }
}
