/*
 * Collects the alarm config replies for each output into a list shared by all callbacks of one
 * query, and counts the replies in a shared counter. Once alarmOutCount replies have arrived, it
 * either requests manual alarm status for the gathered list or hands the list to complete.
 */
package com.sdk.deviceaccess.impl

import app.alarm.callback.QueryManualAlarmStatusCmd
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import kotlin.jvm.internal.Ref

class ManualAlarmCountCallback(
    private val alarmConfigList: Ref.ObjectRef<MutableList<ManualAlarmConfig>>,
    private val count: Ref.IntRef,
    private val alarmOutCount: Int,
    private val complete: (Int, List<ManualAlarmConfig>?) -> Unit,
    private val alarm: AlarmImpl
): (Int, Int, List<ManualAlarmConfig>?) -> Unit {

    override fun invoke(code : Int,result : Int, list: List<ManualAlarmConfig>?) {
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            if (!list.isNullOrEmpty()) {
                alarmConfigList.element.add(list[0])
            }
        }

        // Only the last answering output finishes the collection
        count.element++
        if (count.element == alarmOutCount) {
            // Only the last reply's code and result pick this branch. Failed replies still count
            // but add nothing, so with 3 outputs where the second fails, 2 configs go on.
            if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code && result != 0) {
                alarm.cmdController.sendCmd(
                    alarm.deviceId,
                    QueryManualAlarmStatusCmd(alarmConfigList.element,AlarmOutCountResultCallback(complete))
                )
            }else{
                complete.invoke(code,alarmConfigList.element)
            }
        }

    }
}
