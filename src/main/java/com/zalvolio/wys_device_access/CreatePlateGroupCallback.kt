package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import app.util.ConcatAndCallUtils

/**
 * Widens the device's Int code to Long for ConcatAndCallUtils.z.
 */
class CreatePlateGroupCallback(private val callback: (Result<Long>) -> Unit): (Int) -> Unit {
    override fun invoke(p0: Int) {
        StartupUtils.resumeWithMap(p0.toLong(), callback)
    }
}
