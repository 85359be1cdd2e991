/*
 * Sets tamper protection on one device through the manager and reports either 200 or 100999 to
 * onComplete. A missing device, or one without access-control support, fails at once without
 * sending a request.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200
import com.sdk.devicemanager.dao.getAccessControlSupport
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class SetAccessControlConfigWork(
    private val deviceManager: BaseDeviceManager?,
    private val deviceId: String,
    private val onComplete: (Int) -> Unit,
    private val tamperProtection: Boolean
) {
    suspend fun execute(scope: CoroutineScope) {
        val device = deviceManager?.findByDeviceId(deviceId)

        // 检查设备是否支持门禁控制
        if (device == null || !device.getAccessControlSupport()) {
            onComplete(100999)
            return
        }

        val deferreds = mutableListOf<Deferred<Int>>()

        deferreds.add(
            scope.async {
                // retCode stays 100999 unless setAccessControlConfig invokes the callback before
                // this block returns, because the block does not wait for a later call.
                var retCode = 100999
                deviceManager?.setAccessControlConfig(deviceId, tamperProtection) {
                    retCode = it
                }
                retCode
            }
        )

        val errorCodes = deferreds.awaitAll()
        // Any 200 among the results counts as success. Every other code, including ones the
        // callback reported, becomes 100999.
        val hasSuccess = errorCodes.any { it == ERRCODE_SUCCESS_200.code }

        if (hasSuccess) {
            onComplete(ERRCODE_SUCCESS_200.code)
        } else {
            onComplete(100999)
        }
    }
}
