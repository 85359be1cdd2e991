/*
 * Fetches a device's access-control configuration and reports a code plus the stored config
 * through onComplete. A device that is missing, or whose record lacks access-control support, gets
 * 100999 at once. Otherwise requestDoorLocks runs as an async job in the given scope, and success
 * is reported when its returned code equals the 200 success code.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.sdk.devicemanager.dao.getAccessControlSupport
import com.sdk.devicemanager.intf.BaseDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun getAccessControlConfigTask(scope: CoroutineScope,
                                       deviceManager: BaseDeviceManager?,
                                       deviceId: String,
                                       onComplete: (Int, DevAccessControlConfig?) -> Unit){
    // 设备不支持门禁时直接返回失败
    val deviceInfo = deviceManager?.findByDeviceId(deviceId)
    if (deviceInfo == null || !deviceInfo.getAccessControlSupport()) {
        // deviceInfo may be null here, so the config is looked up again and may be passed on as
        // null.
        onComplete.invoke(100999, deviceManager?.findByDeviceId(deviceId)?.devAccessControlConfig)
        return
    }
    // awaitAll suspends until every job in the list ends and rethrows the first failure, so an
    // exception in requestDoorLocks escapes instead of reaching onComplete.
    val accessControlTasks = listOf(
        scope.async { requestDoorLocks(deviceManager, deviceId) },
    )
    val awaitAll = accessControlTasks.awaitAll()
    val find = awaitAll.find {
        it == DeviceErrorCode.ERRCODE_SUCCESS_200.code
    }
    if (find!=null){   //表示其中有一个获取到了
        // The config is re-read after the request so that onComplete sees whatever the request
        // stored.
        onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code,deviceManager?.findByDeviceId(deviceId)?.devAccessControlConfig)
        return
    }
    onComplete.invoke(100999,deviceManager?.findByDeviceId(deviceId)?.devAccessControlConfig)
}
