/*
 * Adapts a single error-code callback to a Result callback by passing the code, as Long, to
 * StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils

class ModifyChannelIpPlanningCallback(private val callback: (Result<Long>) -> Unit) : (Int) -> Unit {

    override fun invoke(errorCode: Int) {
        StartupUtils.resumeWithMap(errorCode.toLong(), callback)
    }
}
