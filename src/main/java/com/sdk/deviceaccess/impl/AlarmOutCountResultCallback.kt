package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import callbacks.ResultCallback2

class AlarmOutCountResultCallback(
    private val complete: ResultCallback2<Int, List<ManualAlarmConfig>?, Unit>
): ResultCallback2<Int, List<ManualAlarmConfig>?, Unit> {
    /**
     * Passes the code and list to the caller unchanged.
     */
    override fun invoke(code:Int,list:List<ManualAlarmConfig>?){
        complete.invoke(code,list)
    }
}
