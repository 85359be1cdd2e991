package com.zalvolio.wys_device_access

import androidx.compose.runtime.i_2

class ResetDeviceCallback(private val callback: (Result<Long>) -> Unit) : (Int) -> Unit {
    override fun invoke(result: Int) {
        // Widens the Int status to Long to match Result<Long>.
        i_2.z(result.toLong(), callback)
    }
}
