/*
 * Runs requestDeviceTimeZoneInfo as one async job in the given scope and waits for its (code,
 * DeviceTimeZoneInfo) pair. Only a pair whose code equals the 200 success code is forwarded to
 * onComplete; otherwise onComplete gets 100999 and null.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun getDeviceTimeZoneInfoTask(
    scope: CoroutineScope,
    deviceManager: BaseDeviceManager?,
    deviceId: String,
    onComplete: (Int, DeviceTimeZoneInfo?) -> Unit
) {
    val deviceTimeZoneTasks = listOf(
        scope.async { requestDeviceTimeZoneInfo(deviceManager, deviceId) }
    )
    val awaitAll = deviceTimeZoneTasks.awaitAll()
    // With one job, find returns that single pair or null; e.g. a pair of (500, info) is treated
    // as failure.
    val find = awaitAll.find {
        it.first == DeviceErrorCode.ERRCODE_SUCCESS_200.code
    }
    if (find!=null){   //表示其中有一个获取到了
        onComplete.invoke(find.first,find.second)
        return
    }
    onComplete.invoke(100999,null)
}
