/*
 * Adapts a feature-extraction reply into a Kotlin Result and invokes the caller's callback
 * directly, without going through StartupUtils.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import kotlin.Result

internal class ExtractTargetImageFeatureCallback(
    private val callback: (Result<Any?>) -> Any,
) : (Int, String?) -> Any {
    override fun invoke(errorCode: Int, feature: String?): Any {
        // An errorCode other than 200 is reported as failure; otherwise the string as success.
        if (errorCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // The failure message carries only the numeric code, for example "errorCode: 404"; any
            // feature string received with it is dropped.
            callback.invoke(Result.failure(Exception("errorCode: $errorCode")))
        } else {
            callback.invoke(Result.success(feature))
        }
        return Unit
    }
}
