/*
 * Body of a tracked add-by-address job: the actor gets the manager's context and the first drift
 * sub-manager, or null if there is none, and reports through onComplete.
 */
package com.sdk.devicemanager.impl

import com.sdk.devicemanager.intf.AddDeviceIpCallback
import com.sdk.devicemanager.impl.devices.DriftDeviceManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

// Adds a device by address through the drift devices, then drops the finished job.
suspend fun CoroutineScope.addDeviceWithIpLaunchJob(
    outer: DeviceManager,
    jobId: UUID,
    address: String,
    port: Int,
    deviceName: String,
    userName: String,
    password: String,
    onComplete: AddDeviceIpCallback
) {
    outer.addDeviceActor.addDeviceWithIp(
        outer.context, outer.devices.filterIsInstance<DriftDeviceManager>().firstOrNull(), address,
        port,
        userName,
        password,
        deviceName,
        onComplete
    )
    // Reached only if the actor call returns normally, so on an exception or cancellation the
    // entry stays until reset clears the map.
    outer.jobs.remove(jobId)
}
