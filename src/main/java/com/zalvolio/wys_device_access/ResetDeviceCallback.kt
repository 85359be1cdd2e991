/*
 * Widens the integer reset status to Long and hands it with the callback to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils

class ResetDeviceCallback(private val callback: (Result<Long>) -> Unit) : (Int) -> Unit {
    override fun invoke(result: Int) {
        StartupUtils.resumeWithMap(result.toLong(), callback)
    }
}
