package com.zalvolio.wys_device_access

import androidx.compose.runtime.i_2
import callbacks.ResultCallback

internal class FormatSdCardCallback(private val callback: ResultCallback<Result<Any?>>) : ResultCallback<Int> {
    override fun invoke(errorCode: Int): Any {
        // The Int error code is widened to Long before being forwarded.
        i_2.z(errorCode.toLong(), callback)
        return Unit
    }
}
