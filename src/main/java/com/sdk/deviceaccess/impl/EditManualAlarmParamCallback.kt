/*
 * Copies schedule and delay fields from a returned config into the caller's manual alarm config,
 * then sends a set command for it with complete as its callback. Any non-200 code goes straight to
 * complete, and nothing is sent.
 */
package com.sdk.deviceaccess.impl

import app.alarm.callback.SetManualAlarmConfigCmd
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig

class EditManualAlarmParamCallback(
    private val manualAlarmConfig: ManualAlarmConfig,
    private val alarm: AlarmImpl,
    private val complete: (Int) -> Unit,
): (Int, ManualAlarmConfig?) -> Unit {
    override fun invoke(code : Int,config:ManualAlarmConfig?){
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code){
            manualAlarmConfig.apply {
                // A null config or field becomes an empty string, overwriting the caller's value.
                scheduleId = config?.scheduleId ?: ""
                delayTime = config?.delayTime ?: ""
                delayTimeUnit = config?.delayTimeUnit ?: ""
            }

            alarm.cmdController.sendCmd(
                alarm.deviceId,
                SetManualAlarmConfigCmd(manualAlarmConfig, complete)
            )

        }else{
            complete.invoke(code)
        }
    }
}
