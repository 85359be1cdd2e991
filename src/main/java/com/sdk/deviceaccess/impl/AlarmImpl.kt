/*
 * Sends alarm commands for one device. Each method wraps its arguments and a result callback into
 * a command object and hands it to the shared controller under this device's id. Results arrive
 * later through the callback, not as return values.
 */
package com.sdk.deviceaccess.impl

import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import app.alarm.callback.AlarmOutCountCmd
import app.alarm.callback.AlarmParamCmd
import app.alarm.callback.QueryAudioStreamCmd

class AlarmImpl(val deviceId: String, val cmdController: ApiTaskCmdController) {

    fun editManualAlarm(config: ManualAlarmConfig, onComplete: (Int) -> Unit) {
        // The same config goes to both the command and its callback, and the callback also
        // receives this instance.
        val openConfig = AlarmParamCmd(
            config,
            EditManualAlarmParamCallback(config, this, onComplete)
        )
        cmdController.sendCmd(deviceId, openConfig)
    }

    fun playAudioAlarm(alarmIndex: Int, open: Int, onComplete: (Int) -> Unit) {
        cmdController.sendCmd(
            deviceId, QueryAudioStreamCmd(
                alarmIndex,
                open,
                PlayAudioStreamCallback(onComplete, alarmIndex, open, this)
            )
        )
    }

    fun queryManualAlarmConfig(onComplete: (Int, Any?) -> Unit) {
        cmdController.sendCmd(deviceId, AlarmOutCountCmd(ManualAlarmConfigQueryCallback(this, onComplete)))
    }
}
