/*
 * Widens the completion's Int error code to Long and hands it with the callback to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils

internal class SetDeviceP2PCfgCallback(private val callback: Function1<Any?, Unit>) :
    Function1<Int, Unit> {
    override fun invoke(errorCode: Int) {
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
    }
}
