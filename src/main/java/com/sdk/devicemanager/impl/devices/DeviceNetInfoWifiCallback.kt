package com.sdk.devicemanager.impl.devices

import com.sdk.deviceaccess.bean.DeviceNetInfo
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation

/**
 * 获取设备wifi网络信息回调
 */
internal class DeviceNetInfoWifiCallback(
    private val continuation: CancellableContinuation<Pair<Int, DeviceNetInfo?>>
) : (Any?, Any?) -> Unit {
    override fun invoke(code: Any?, result: Any?) {
        val errorCode = (code as Number).toInt()
        // A null result is accepted and passes through as a null DeviceNetInfo.
        val data = result as DeviceNetInfo?

        continuation.resumeSafe(Pair(errorCode, data))
    }
}
