/*
 * Updates a device's channel online statuses when the list is non-empty, then calls complete with
 * the value in the result ref, not the result passed in.
 */
package com.sdk.devicemanager.impl.devices

import kotlin.jvm.internal.Ref

internal class RefreshDeviceDetailCallback(
    private val deviceManager: DriftDeviceManager,
    private val deviceId: String,
    private val complete: (Int) -> Unit,
    private val result: Ref.IntRef
) : (Int, List<Int>?) -> Unit {
    override fun invoke(result: Int, data: List<Int>?) {
        if (!data.isNullOrEmpty()) {
            deviceManager.updateChannelOnlineStatus(deviceId, data)
        }
        complete.invoke(this.result.element)
    }
}
