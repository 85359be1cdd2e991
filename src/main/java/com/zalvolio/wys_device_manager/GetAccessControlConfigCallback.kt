/*
 * Turns an access-control config reply into a map of errorCode, tamper flag and door locks, then
 * passes it with the callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_manager

import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.beldevo.superlive2.sartuptask.StartupUtils

class GetAccessControlConfigCallback(private val callback: (Result<Any?>) -> Unit) : (Int, DevAccessControlConfig?) -> Unit {

    override fun invoke(errorCode: Int, config: DevAccessControlConfig?): Unit {
        val result = hashMapOf<String, Any?>()
        result["errorCode"] = errorCode
        // A null config leaves only errorCode in the map; isOpen and doorLocks are then absent,
        // not null.
        config?.let {
            result["isOpen"] = it.tamperProtection
            val doorLocks = mutableListOf<Any?>()
            // A config whose doorLocks is null still yields an empty doorLocks list, and each lock
            // becomes a two-key map of name and number.
            it.doorLocks?.forEach { lock ->
                doorLocks.add(mapOf(
                    "doorLockName" to lock.doorLockName,
                    "doorLockNo" to lock.doorLockNo
                ))
            }
            result["doorLocks"] = doorLocks
        }
        StartupUtils.resumeWithMap(result, callback)
    }
}
