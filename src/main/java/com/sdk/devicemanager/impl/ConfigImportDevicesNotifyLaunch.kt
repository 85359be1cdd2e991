/*
 * Sends the import guide switches for a list of device IDs to the device-setting actor, passes the
 * first and second parts of its result to onComplete, then removes uKey from the outer manager's
 * jobs.
 */
package com.sdk.devicemanager.impl

import kotlinx.coroutines.CoroutineScope
import java.util.UUID

class ConfigImportDevicesNotifyLaunch(
    private val outerManager: DeviceManager,
    private val uKey: UUID,
    private val manager: DeviceManager,
    private val deviceIds: List<String>,
    private val eventReportSwitch: Boolean,
    private val eventNoticeSwitch: Boolean,
    private val onComplete: (Any?, Any?) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        with(manager.deviceSettingActor) {
            val result = deviceImportGuide(
                deviceIds = deviceIds,
                eventReportSwitch = eventReportSwitch,
                eventNoticeSwitch = eventNoticeSwitch,
            )
            // onComplete runs before the job entry is removed.
            onComplete.invoke(
                result.first,
                result.second,
            )
        }
        outerManager.jobs.remove(uKey)
    }
}
