package com.zalvolio.wys_device_manager

import androidx.compose.runtime.i_2

class DeviceRenameCallback(private val callback: (Result<Any?>) -> Unit) : (Int) -> Unit {

    override fun invoke(errorCode: Int): Unit {
        // The Int error code is widened to Long before it is handed on.
        i_2.z(errorCode.toLong(), callback)
    }
}
