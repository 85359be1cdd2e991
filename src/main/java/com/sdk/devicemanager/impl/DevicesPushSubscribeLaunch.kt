/*
 * Asks the device-setting actor to set push subscription for the given device IDs, passes that
 * call's result straight to onComplete, then removes uKey from the outer manager's jobs.
 */
package com.sdk.devicemanager.impl

import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class DevicesPushSubscribeLaunch(
    private val outerManager: DeviceManager,
    private val uKey: UUID,
    private val onComplete: (Any?) -> Unit,
    private val manager: DeviceManager,
    private val deviceIds: List<String>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        with(manager.deviceSettingActor) {

            onComplete(
                setPushSubscribe(
                    deviceIds = deviceIds,

                    )
            )
        }
        outerManager.jobs.remove(uKey)
    }
}
