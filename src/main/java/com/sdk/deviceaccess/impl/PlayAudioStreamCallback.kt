/*
 * Sends the alarm audio play command only after checking the reported audio output. A value of
 * TALKBACK, compared ignoring case, makes complete receive 201 and nothing is played. Any other
 * value, including null, sends a play command for the given channel and audio type, with complete
 * as its callback.
 */
package com.sdk.deviceaccess.impl

import app.alarm.callback.PlayAudioAlarmCmd
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import logging2.AppLogger

class PlayAudioStreamCallback(
    private val complete: (Int) -> Unit,
    private val channelIndex: Int,
    private val audioType: Int,
    private val alarm: AlarmImpl
): (Int, String?) -> Unit {
    override fun invoke(code : Int, audioOutput: String?) {
        AppLogger.logInfo( "DevApiTaskManager", "QueryAudioStreamCmd result: $code $audioOutput")
        // The audio channel is busy with talkback
        if (audioOutput != null && audioOutput.equals("TALKBACK",true)) {
            complete.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code)
        }else{
            alarm.cmdController.sendCmd(
                alarm.deviceId,
                PlayAudioAlarmCmd(
                    channelIndex,
                    audioType,
                    complete
                )
            )
        }
    }
}
