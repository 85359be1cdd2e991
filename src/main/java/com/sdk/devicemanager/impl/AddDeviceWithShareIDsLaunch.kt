/*
 * Forwards a share-ID add request to the manager's add-device actor, then removes uKey from the
 * outer manager's jobs once that suspending call returns.
 */
package com.sdk.devicemanager.impl

import com.sdk.devicemanager.impl.devices.ShareDeviceManager
import com.sdk.devicemanager.intf.ResultCallback2
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class AddDeviceWithShareIDsLaunch(
    private val outerManager: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val shareIdList: List<String>,

    private val onComplete: ResultCallback2,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        with(manager.addDeviceActor) {
            addDeviceWithShareIDs(
                manager.context,
                manager.devices.filterIsInstance<ShareDeviceManager>()
                    .lastOrNull(),
                shareIdList,

                onComplete,
            )
        }
        outerManager.jobs.remove(uKey)
    }
}
