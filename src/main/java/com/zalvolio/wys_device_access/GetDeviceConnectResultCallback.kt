package com.zalvolio.wys_device_access

import androidx.compose.runtime.i_2
import callbacks.ResultCallback

internal class GetDeviceConnectResultCallback(
    private val callback: ResultCallback<Result<Any?>>
) : ResultCallback<Int> {

    override fun invoke(result: Int): Any {
        // The Int result is widened to Long before being forwarded.
        i_2.z(result.toLong(), callback)
        return Unit
    }
}
