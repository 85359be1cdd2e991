package com.zalvolio.wys_device_access

import androidx.compose.runtime.i_2

internal class SetDeviceNetConfigCallback(private val callback: Function1<Any?, Unit>) :
    Function1<Int, Unit> {
    override fun invoke(errorCode: Int) {
        // The Int error code is widened to Long before being passed on.
        i_2.z(errorCode.toLong(), callback)
    }
}
