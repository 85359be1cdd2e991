/*
 * When a reply succeeds and its list is not empty, sends a name query for those configs and routes
 * the result to complete. Any other reply passes the code and list directly to complete.
 */
package com.sdk.deviceaccess.impl

import app.alarm.callback.QueryAlarmNameCmd
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig

class ManualAlarmQueryCallback(
    private val alarm: AlarmImpl,
    private val complete: (Int, List<ManualAlarmConfig>?) -> Unit
): (Int, Int, List<ManualAlarmConfig>?) -> Unit {

    /**
     * The middle Int argument is ignored here.
     */
    override fun invoke(code : Int, unused: Int, list: List<ManualAlarmConfig>?) {
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code
            && !list.isNullOrEmpty()
        ) {
            alarm.cmdController.sendCmd(
                alarm.deviceId,
                QueryAlarmNameCmd(
                    list,
                    AlarmNameCallback(complete)
                )
            )
        }else{
            complete.invoke(code,list)
        }

    }
}
