package com.zalvolio.wys_device_access

import androidx.compose.runtime.i_2

class OpenManualAlarmCallback(private val callback: (Result<Long>) -> Unit) : (Int) -> Unit {

    override fun invoke(errorCode: Int) {
        // Widens the Int error code to Long for the Result<Long> callback.
        i_2.z(errorCode.toLong(), callback)
    }
}
