package com.zalvolio.wys_device_manager

import androidx.compose.runtime.i_2

class SetDeviceTimeZoneInfoCallback(private val callback: (Result<Any?>) -> Unit) : (Int) -> Unit {

    override fun invoke(errorCode: Int): Unit {
        // The Int error code is converted to Long and then passed on.
        i_2.z(errorCode.toLong(), callback)
    }
}
