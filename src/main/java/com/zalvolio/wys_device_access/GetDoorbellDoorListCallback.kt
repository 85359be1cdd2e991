/*
 * Turns a door-lock configuration reply into a map of errorCode, isOpen and a list of name and
 * number pairs, then hands it with the caller's callback to StartupUtils.resumeWithMap.
 */
package com.zalvolio.wys_device_access

import callbacks.ResultCallback
import callbacks.ResultCallback2
import com.sdk.deviceaccess.bean.DevAccessControlConfig
import com.beldevo.superlive2.sartuptask.StartupUtils

internal class GetDoorbellDoorListCallback(private val callback: (Result<Any?>) -> Any) :
    (Int, Any?) -> Any {
    override fun invoke(errorCode: Int, result: Any?): Any {
        val resultMap = HashMap<String, Any?>()
        resultMap["errorCode"] = errorCode
        // The untyped result is cast unchecked; null is accepted, but a non-null value of another
        // type throws ClassCastException.
        val config = result as DevAccessControlConfig?
        config?.let {
            resultMap["isOpen"] = it.tamperProtection
            val doorLocksList = mutableListOf<Any>()
            // Null doorLocks still store an empty doorLocks list, whereas a null config leaves out
            // both isOpen and doorLocks.
            it.doorLocks?.let { locks ->
                for (lock in locks) {
                    val lockMap = mutableMapOf<String, Any?>()
                    lockMap["doorLockName"] = lock.doorLockName
                    lockMap["doorLockNo"] = lock.doorLockNo
                    doorLocksList.add(lockMap)
                }
            }
            resultMap["doorLocks"] = doorLocksList
        }
        StartupUtils.resumeWithMap(resultMap, callback)
        return Unit
    }

}
