package com.sdk.devicemanager.impl

import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class AddDeviceWithShareIDsLaunch(
    private val outerManager: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val shareIdList: List<ByteArray>,

    private val onComplete: (Any?, Any?) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        with(manager.connectActor) {
            // The last ShareDeviceManager in manager.devices is the provider; null is passed when
            // there is none.
            addDeviceWithShareIDs(
                context = manager.context,
                deviceProvider = manager.devices.filterIsInstance<ShareDeviceManager>()
                    .lastOrNull(),
                shareIdList = shareIdList,

                onComplete = onComplete,
            )
        }
        // Reached only once the call returns, so a thrown exception leaves uKey in jobs.
        outerManager.jobs.remove(uKey)
    }
}
