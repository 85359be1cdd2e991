package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback

internal class DoorBellRingingCallback(
    private val callback: ResultCallback<Result<Any?>>,
) : ResultCallback<Int> {
    override fun invoke(errorCode: Int): Any {
        // The Int error code is widened to Long before being forwarded.
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
        return Unit
    }
}
