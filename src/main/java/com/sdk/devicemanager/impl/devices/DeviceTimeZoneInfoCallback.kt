/*
 * Resumes a coroutine waiting on a device time-zone query, passing the callback's error code and
 * result together as one pair.
 */
package com.sdk.devicemanager.impl.devices

import com.sdk.deviceaccess.bean.DeviceTimeZoneInfo
import com.zalvolio.module.pushsdk.manager.request.resumeSafe
import kotlinx.coroutines.CancellableContinuation

/**
 * 获取设备时区信息回调
 */
internal class DeviceTimeZoneInfoCallback(
    private val continuation: CancellableContinuation<Pair<Int, DeviceTimeZoneInfo?>>
) : (Any?, Any?) -> Unit {
    override fun invoke(code: Any?, result: Any?) {
        // A null or non-numeric code throws here, before resumeSafe, so the continuation is not
        // resumed.
        val errorCode = (code as Number).toInt()
        // A null result passes through as null.
        val data = result as DeviceTimeZoneInfo?

        continuation.resumeSafe(Pair(errorCode, data))
    }
}
