/*
 * Sends a time-zone string to one device through the manager inside an async child of the caller's
 * scope. It then maps the outcome for onComplete: 200 when the callback reported 200, otherwise
 * 100999.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode.ERRCODE_SUCCESS_200
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class SetDeviceTimeZoneInfoWork(
    private val onComplete: (Int) -> Unit,
    private val deviceManager: BaseDeviceManager?,
    private val deviceId: String,
    private val timeZon: String
) {
    suspend fun execute(scope: CoroutineScope) {
        //修改时区
        val deferreds = mutableListOf<Deferred<Int>>()
        deferreds.add(scope.async {
            // Stays 100999 unless setDeviceTimeZone calls back before this block returns. A null manager
            // leaves it unchanged.
            var retCode = 100999
            deviceManager?.setDeviceTimeZone(deviceId, timeZon) {
                retCode = it
            }
            retCode
        })
        val errorCodes = deferreds.awaitAll()
        // With one deferred, this is 200 if its code was 200 and null otherwise, so no code other
        // than 200 is passed on.
        val firstSuccessCode = errorCodes.firstOrNull { it == ERRCODE_SUCCESS_200.code }
        if (firstSuccessCode != null) {
            // 场景一：存在至少一个成功码 200 -> 以该码完成回调
            onComplete(firstSuccessCode)
        } else {
            // 场景二：没有成功码 200
            onComplete(100999)
        }
    }
}
