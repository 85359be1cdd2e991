package com.sdk.devicemanager.impl.devices

import com.sdk.deviceaccess.bean.DeviceNetInfo
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation

/**
 * 获取设备信号强度网络信息回调
 */
internal class DeviceNetInfoSignalLevelCallback(
    private val continuation: CancellableContinuation<Pair<Int, DeviceNetInfo?>>
) : (Any?, Any?) -> Unit {
    override fun invoke(code: Any?, result: Any?) {
        // A null or non-numeric code throws here, so the continuation is never resumed.
        val errorCode = (code as Number).toInt()
        val data = result as DeviceNetInfo?

        continuation.resumeSafe(Pair(errorCode, data))
    }
}
