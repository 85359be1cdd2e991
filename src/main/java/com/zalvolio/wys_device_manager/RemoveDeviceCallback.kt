package com.zalvolio.wys_device_manager

import androidx.compose.runtime.i_2

class RemoveDeviceCallback(private val callback: (Result<Any?>) -> Unit) : (Int) -> Unit {

    override fun invoke(errorCode: Int): Unit {
        // The Int error code becomes a Long before it is handed on.
        i_2.z(errorCode.toLong(), callback)
    }
}
