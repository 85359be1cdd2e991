package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import androidx.compose.runtime.i_2

/**
 * Widens the device's Int code to Long for i_2.z.
 */
class CloseWiperCallback(private val callback: (Result<Long>) -> Unit): (Int) -> Unit {
    override fun invoke(p0: Int) {
        StartupUtils.resumeWithMap(p0.toLong(), callback)
    }
}
