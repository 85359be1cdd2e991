/*
 * Converts a password security configuration reply into an ordered map that always holds errorCode
 * and, when a config arrived, pwdSymbolNum, minLength and maxLength. The map then goes to
 * StartupUtils.resumeWithMap with the stored callback.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.PasswordSecurityConfig
import com.beldevo.superlive2.sartuptask.StartupUtils
import callbacks.ResultCallback
import callbacks.ResultCallback2

internal class QueryPasswordSecurityConfigCallback(val callback: (Result<Any?>) -> Any) :ResultCallback2 {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val errorCode = (p1 as Number).toInt()
        val result = p2 as PasswordSecurityConfig?
        val safeSetting = linkedMapOf<String, Any?>(
            "errorCode" to errorCode,
        )
        // A null config leaves only errorCode in the map.
        if (result != null) {
            safeSetting["pwdSymbolNum"] = result.pwdSymbolNum
            safeSetting["minLength"] = result.minLength
            safeSetting["maxLength"] = result.maxLength
        }

        StartupUtils.resumeWithMap(
            safeSetting,
            callback
        )
        return Unit
    }
}
