/*
 * Forwards each code and optional alarm config list unchanged to the wrapped completion function.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig

class AlarmNameCallback(
    private val complete: (Int, List<ManualAlarmConfig>?) -> Unit
): (Int, List<ManualAlarmConfig>?) -> Unit {
    override fun invoke(code:Int,list:List<ManualAlarmConfig>?){
        complete.invoke(code,list)
    }
}
