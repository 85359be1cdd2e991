/*
 * Delivers the bind-info JSON string as a success without parsing it, and errorCode is not
 * forwarded.
 */
package com.zalvolio.wys_device_manager

import kotlin.Result

class GetDeviceBindInfoCallback(private val callback: (Result<Any?>) -> Unit) : (Int, String) -> Unit {

    override fun invoke(errorCode: Int, dataJson: String): Unit {
        callback.invoke(Result.success(dataJson))
    }
}
