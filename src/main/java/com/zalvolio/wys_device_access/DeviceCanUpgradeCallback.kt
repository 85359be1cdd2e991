/*
 * Turns an upgrade-check reply into a string-keyed map and passes it, with the caller's callback,
 * to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class DeviceCanUpgradeCallback(
    private val callback: (Result<Any?>) -> Any,
) : (Int, DeviceUpgradeVersionInfo?) -> Any {
    override fun invoke(code: Int, bean: DeviceUpgradeVersionInfo?): Any {
        val resultMap = mutableMapOf<String, Any>()
        resultMap["code"] = code
        // With a null bean the map holds only "code"; canUpgrade is the negation of isLastest, and
        // a null GUID becomes an empty string.
        bean?.let {
            resultMap["canUpgrade"] = !it.isLastest
            resultMap["newVersionGUID"] = it.newVersionGUID ?: ""
            resultMap["devState"] = it.upgradeStatus.ordinal
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
