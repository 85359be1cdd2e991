/*
 * Widens the time-zone set errorCode to Long and passes it with the callback to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.beldevo.superlive2.sartuptask.StartupUtils

class SetDeviceTimeZoneInfoCallback(private val callback: (Result<Any?>) -> Unit) : (Int) -> Unit {

    override fun invoke(errorCode: Int): Unit {
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
    }
}
