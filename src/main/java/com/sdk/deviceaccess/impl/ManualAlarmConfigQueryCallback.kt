package com.sdk.deviceaccess.impl

import app.alarm.callback.QueryAlarmOutCmd
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import kotlin.jvm.internal.Ref

class ManualAlarmConfigQueryCallback(
    private val alarm: AlarmImpl,
    private val complete: (Int, List<ManualAlarmConfig>?) -> Unit
): (Int, Boolean) -> Unit {

    /**
     * When queryEachOutput is true, code carries the number of alarm outputs, not a status.
     */
    override fun invoke(code : Int, queryEachOutput: Boolean) {
        if (queryEachOutput) {
            // Query each alarm output one by one and collect the results
            alarm.run {
                // Every per-output callback shares this list and counter, so the last answer can
                // tell that all outputs have replied.
                val alarmConfigList = Ref.ObjectRef<MutableList<ManualAlarmConfig>>()
                alarmConfigList.element = ArrayList()
                val count = Ref.IntRef()
                // Outputs are numbered from 1. A code of 0 or less sends nothing, so complete is
                // invoked at once with 200 and the empty list.
                if (code <= 0) complete(DeviceErrorCode.ERRCODE_SUCCESS_200.code, alarmConfigList.element)
                for (i in 1..code) {
                    cmdController.sendCmd(
                        deviceId,
                        QueryAlarmOutCmd(
                            i,
                            ManualAlarmCountCallback(
                                alarmConfigList,
                                count,
                                code,
                                complete,
                                alarm
                            )
                        )
                    )
                }
            }
        } else {
            // Otherwise only output 1 is queried, and its result goes to the name lookup.
            alarm.cmdController.sendCmd(
                alarm.deviceId,
                QueryAlarmOutCmd(
                    1,
                    ManualAlarmQueryCallback(
                        alarm,
                        complete
                    )
                )
            )
        }
    }
}
